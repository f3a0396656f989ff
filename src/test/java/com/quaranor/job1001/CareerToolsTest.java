/*
 * Robolectric tests for the aptitude test, salary query and salary conversion screens, each opened
 * from a cell of the home grid against AppRun.service. Helpers tap the grid, pick options in the
 * test screen, skip unrelated started intents and drive SearchInfoChoosenActivity level by level.
 * A test that needs a result hands it back with receiveResult. The tests check titles, toasts and
 * field errors along the way, then the computed answers and the comment screens they link to.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.salary.SalaryAnswerActivity;
import com.quaranor.salary.SalaryRequest;
import com.quaranor.v1_1.ceping.CePingActivity;
import com.quaranor.v1_4.comm.CommListActivity;
import com.quaranor.v1_1.ceping.CePingAnswerActivity;
import com.quaranor.v1_1.ceping.CePingDetailActivity;
import com.quaranor.v1_1.funnychange.FunnyChangeActivity;
import com.quaranor.v1_1.funnychange.FunnyChangeAnswer;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Aptitude tests, the salary query and the salary conversion. */
@RunWith(RobolectricTestRunner.class)
public class CareerToolsTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int rows(ListView list) {
		// Counts only data rows, leaving out headers and footers; with no adapter yet it returns 0
		// so polling can continue.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps home grid cell and returns the intent it starts. */
	static Intent grid(MainActivity home, int cell, Class<?> cls) {
		android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.homepage_gridview);
		// Passes the cell's child view along with its position. The started intent must target the
		// expected class, or the assertion fails.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps an option of the question shown. */
	static void choose(CePingDetailActivity test, int option) {
		ListView options = (ListView) test.findViewById(R.id.data_list);
		// Shifts by the header count so option 0 is the first answer row.
		options.performItemClick(null, option + options.getHeaderViewsCount(), option);
	}

	/** The next screen started, skipping the ones started before it. */
	static Intent started(Activity from, Class<?> cls) {
		Intent next;
		do {
			// Each call consumes one queued start, so starts for other classes are dropped. If
			// none matches, next ends as null and the assertion fails.
			next = shadowOf(from).getNextStartedActivity();
		} while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
		assertTrue("no " + cls.getSimpleName() + " started", next != null);
		return next;
	}

	/** The test list opened from home grid 5; its first test's screen, started as the list starts it. */
	static ActivityController<CePingDetailActivity> firstTest(MainActivity home) throws InterruptedException {
		// Grid cell 5 opens CePingActivity.
		CePingActivity tests = AppRun.open(CePingActivity.class, grid(home, 5, CePingActivity.class));
		ListView list = (ListView) tests.findViewById(R.id.data_list);
		AppRun.until(() -> rows(list) > 0);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// Returns the controller, not the activity, so a caller can take the screen through pause,
		// stop and destroy.
		return Robolectric.buildActivity(CePingDetailActivity.class, started(tests, CePingDetailActivity.class)).setup();
	}

	@Test
	public void aptitudeTest() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		CePingDetailActivity test = firstTest(home).get();
		// The title carries the question index out of the total, so (1/2) means the first of two
		// questions.
		AppRun.until(() -> text(test, R.id.activity_title).equals("(1/2)  职业兴趣测评"));
		choose(test, 0);
		AppRun.until(() -> text(test, R.id.activity_title).equals("(2/2)  职业兴趣测评"));
		choose(test, 0);
		// After the last answer the end_test dialog appears; confirming it closes the dialog and
		// starts CePingAnswerActivity.
		AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(test.getString(R.string.end_test), shadowOf(done).getTitle());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(done.isShowing());
		CePingAnswerActivity answer = AppRun.open(CePingAnswerActivity.class, started(test, CePingAnswerActivity.class));
		AppRun.until(() -> !text(answer, R.id.ceping_result_textview).trim().isEmpty());
		assertEquals("你善于独立思考，适合研发类岗位。", text(answer, R.id.ceping_result_textview));
		assertEquals("探索型", text(answer, R.id.ceping_result_textview_summary));
		answer.findViewById(R.id.header4_rightTxt).performClick();
		// The comment link is tagged with project_flag evaluation and the test's id "1".
		Intent comments = started(answer, CommListActivity.class);
		assertEquals("evaluation", comments.getStringExtra("project_flag"));
		assertEquals("1", comments.getStringExtra("bbs_object_id"));
	}

	/** A test left unfinished asks, when opened again, whether to continue it or start over. */
	@Test
	public void unfinishedTestAsksToContinueOrRestart() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		ActivityController<CePingDetailActivity> first = firstTest(home);
		AppRun.until(() -> text(first.get(), R.id.activity_title).equals("(1/2)  职业兴趣测评"));
		choose(first.get(), 1);
		AppRun.until(() -> text(first.get(), R.id.activity_title).equals("(2/2)  职业兴趣测评"));
		// Destroying the screen at question 2 leaves the test unfinished, so every later open asks
		// first.
		first.pause().stop().destroy();

		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			// Continuing leaves the test still unfinished at question 2, so the second pass, which
			// presses restart, gets the same dialog.
			CePingDetailActivity again = firstTest(home).get();
			AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(ask.isShowing());
			assertEquals(again.getString(R.string.goone_test), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertEquals(again.getString(R.string.restart_test), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			ask.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// continue: the second question; restart: the first again
			String expected = button == DialogInterface.BUTTON_POSITIVE ? "(2/2)  职业兴趣测评" : "(1/2)  职业兴趣测评";
			AppRun.until(() -> text(again, R.id.activity_title).equals(expected));
		}
	}

	/** Taps condition row `row` of the salary form and picks `names` in SearchInfoChoosenActivity, level by level. */
	static void pick(Activity form, ListView conditions, int row, String... names) throws Exception {
		// Taps the row by its child view and position, then delegates to the Runnable form.
		pick(form, () -> conditions.performItemClick(conditions.getChildAt(row), row, row), names);
	}

	static void pick(Activity form, Runnable tap, String... names) throws Exception {
		tap.run();
		// The chooser is started for a result, so the test takes it from the for-result queue and
		// later answers it under the same intent.
		Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
		SearchInfoChoosenActivity choose = AppRun.open(SearchInfoChoosenActivity.class, open);
		ListView list = (ListView) choose.findViewById(R.id.history_list);
		for (String name : names) {
			int at = -1;
			// Finds the first row whose cursor column selfName equals the name; at stays -1 if
			// none does.
			for (int i = 0; at < 0 && i < list.getAdapter().getCount(); i++) {
				Cursor c = (Cursor) list.getAdapter().getItem(i);
				if (name.equals(c.getString(c.getColumnIndex("selfName"))))
					at = i;
			}
			if (at < 0) {
				// Collects every selfName shown, so the failure lists what was on offer at that
				// level.
				StringBuilder all = new StringBuilder();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					Cursor c = (Cursor) list.getAdapter().getItem(i);
					all.append(c.getString(c.getColumnIndex("selfName"))).append(' ');
				}
				throw new AssertionError(name + " not in " + all);
			}
			list.performItemClick(null, at, at);
			// Each click loads the next level, which is idled in before that level is searched.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The last pick must finish the chooser. Its result goes to the form.
		assertTrue(choose.isFinishing());
		shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
	}

	@Test
	public void salaryQueryAndConversion() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		AppRun.installDatabase();
		// Grid cell 6 opens the salary form. installDatabase supplies the local data the chooser
		// lists.
		SalaryRequest form = AppRun.open(SalaryRequest.class, grid(home, 6, SalaryRequest.class));
		ListView conditions = (ListView) form.findViewById(R.id.salary_condition);
		// each condition is required, in the form's order
		form.findViewById(R.id.salary_go).performClick();
		// The check stops at the first empty condition, so each click shows the toast for the next
		// required one in order: region, position, years of work, education.
		assertEquals(form.getString(R.string.salary_rg_need), ShadowToast.getTextOfLatestToast());
		pick(form, conditions, 0, "湖北", "武汉");
		form.findViewById(R.id.salary_go).performClick();
		assertEquals(form.getString(R.string.salary_zw_need), ShadowToast.getTextOfLatestToast());
		pick(form, conditions, 1, "计算机/互联网", "软件工程师");
		form.findViewById(R.id.salary_go).performClick();
		assertEquals(form.getString(R.string.salary_wy_need), ShadowToast.getTextOfLatestToast());
		pick(form, conditions, 2, "应届毕业生");
		form.findViewById(R.id.salary_go).performClick();
		assertEquals(form.getString(R.string.salary_edu_need), ShadowToast.getTextOfLatestToast());
		pick(form, conditions, 3, "本科");
		// The region row shows the last level picked, the city.
		assertEquals("武汉", ((TextView) conditions.getChildAt(0).findViewById(R.id.search_text)).getText().toString());
		form.findViewById(R.id.salary_go).performClick();
		SalaryAnswerActivity answer = AppRun.open(SalaryAnswerActivity.class, started(form, SalaryAnswerActivity.class));
		AppRun.until(() -> !text(answer, R.id.salary_low_value).isEmpty());
		assertEquals("6000", text(answer, R.id.salary_low_value));
		assertEquals("6500", text(answer, R.id.salary_high_value));

		// the salary's worth in goods: the mean of the range, priced in the region's province (else nationwide)
		answer.findViewById(R.id.go_to_funnychange).performClick();
		FunnyChangeAnswer worth = AppRun.open(FunnyChangeAnswer.class, started(answer, FunnyChangeAnswer.class));
		ListView goods = (ListView) worth.findViewById(R.id.popu_list);
		AppRun.until(() -> goods.getAdapter().getCount() == 2);
		assertEquals("1250", ((Map<?, ?>) goods.getAdapter().getItem(0)).get("detail"));
		assertEquals("156", ((Map<?, ?>) goods.getAdapter().getItem(1)).get("detail"));
	}

	@Test
	public void salaryConversion() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		AppRun.installDatabase();
		// Grid cell 7 opens the conversion form.
		FunnyChangeActivity form = AppRun.open(FunnyChangeActivity.class, grid(home, 7, FunnyChangeActivity.class));
		EditText salary = (EditText) form.findViewById(R.id.edit_content);
		// checks: a salary, at most 7 digits, then a region
		form.findViewById(R.id.go_salary).performClick();
		assertEquals(form.getString(R.string.salary_null_error), String.valueOf(salary.getError()));
		salary.setText("12345678");
		form.findViewById(R.id.go_salary).performClick();
		assertEquals(form.getString(R.string.salary_is_toolarge), String.valueOf(salary.getError()));
		salary.setText("6000");
		form.findViewById(R.id.go_salary).performClick();
		assertEquals(form.getString(R.string.salary_rg_need), ShadowToast.getTextOfLatestToast());
		// The region chooser is reached through the address view, and one province level is enough
		// here.
		pick(form, () -> form.findViewById(R.id.address).performClick(), "湖北");
		assertEquals("湖北", text(form, R.id.text_content));
		form.findViewById(R.id.go_salary).performClick();

		FunnyChangeAnswer worth = AppRun.open(FunnyChangeAnswer.class, started(form, FunnyChangeAnswer.class));
		assertEquals("6", text(worth, R.id.text3));
		assertEquals("0", text(worth, R.id.text6));
		ListView goods = (ListView) worth.findViewById(R.id.popu_list);
		AppRun.until(() -> goods.getAdapter().getCount() == 2);
		assertEquals("热干面", ((Map<?, ?>) goods.getAdapter().getItem(0)).get("type"));
		assertEquals("1200", ((Map<?, ?>) goods.getAdapter().getItem(0)).get("detail"));
		assertEquals("150", ((Map<?, ?>) goods.getAdapter().getItem(1)).get("detail"));
		worth.findViewById(R.id.share_btn).performClick();
		// The shared message joins each good's type and count, as in 热干面1200.
		assertTrue(started(worth, ShareActivity.class).getStringExtra("message").contains("热干面1200"));
		worth.findViewById(R.id.header4_rightTxt).performClick();
		// The comment link is tagged salary_search.
		assertEquals("salary_search", started(worth, CommListActivity.class).getStringExtra("project_flag"));
	}
}
