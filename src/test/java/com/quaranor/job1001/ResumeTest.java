/*
 * Robolectric tests of the resume screens against the service's tables, starting from the
 * logged-in home given by AppRun.loggedIn. Helpers walk the screens: overview opens
 * ResumeCommandActivity and waits for its fields, pick runs ResumeStateActivity and returns its
 * choice, editor and tab open UserResumeActivity's sections, section reaches a fragment's view
 * through reflection, choose answers a SearchInfoChoosenActivity, and pickDate sets a date dialog.
 * offline points the app's http client at a port where nothing listens, to drive the failure
 * paths. Because tests change service rows in place, keepResume and restoreResume copy the resume
 * tables before each test and put them back after it.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.v1_5.resume.UserResumeActivity;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The resume overview, its status and secrecy, refresh, preview and the section editors. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ResumeCommandActivity overview() throws Exception {
		MainActivity home = AppRun.loggedIn();
		home.findViewById(R.id.button_person_center_resume).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ResumeCommandActivity.class.getName(), next.getComponent().getClassName());
		ResumeCommandActivity a = AppRun.open(ResumeCommandActivity.class, next);
		// All three must be filled, the status text, the secrecy text and a completion ending in
		// "%", so the service's answer is on screen before a test reads or taps anything.
		AppRun.until(() -> !text(a, R.id.jianli_qiuzhi_state).isEmpty() && !text(a, R.id.baomi_qiuzhi_state).isEmpty()
				&& text(a, R.id.textview_completed).endsWith("%"));
		return a;
	}

	/**
	 * Taps a status row of the overview, which hands the picker the user's current value; picks row
	 * `index` of the list ResumeStateActivity loads, returns its result.
	 */
	static void pick(ResumeCommandActivity a, int row, int current, int index) throws Exception {
		// The row click starts ResumeStateActivity for a result with the current value as the
		// "state" extra. The list loads after the screen opens, so it must have more than index
		// rows before the click.
		a.findViewById(row).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(current, pick.getIntExtra("state", -1));
		ResumeStateActivity state = AppRun.open(ResumeStateActivity.class, pick);
		ListView list = (ListView) state.findViewById(R.id.listView);
		AppRun.until(() -> list.getAdapter().getCount() > index);
		shadowOf(list).performItemClick(index);
		AppRun.until(state::isFinishing);
		// The picker's result is handed back together with the request intent, so the overview
		// matches it and applies the choice.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(state).getResultIntent());
	}

	/** Runs with the app's http client routed to a closed port: every request fails. */
	static void offline(ThrowingRunnable r) throws Exception {
		HttpParams params = ((EGApplication) RuntimeEnvironment.getApplication()).mHttpClient.getParams();
		Object proxy = params.getParameter(ConnRoutePNames.DEFAULT_PROXY);
		params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 1));
		try {
			r.run();
		} finally {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

	/**
	 * Like Runnable but allowed to throw, so the bodies can call helpers that declare Exception.
	 */
	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	public void overviewShowsAndSetsStatusSecrecyAndRefreshes() throws Exception {
		ResumeCommandActivity a = overview();
		// The seed resume starts at 50% complete.
		assertEquals("50%", text(a, R.id.textview_completed));
		// the seed user's status is 2, the resume's secrecy 1
		pick(a, R.id.qiuzhi_state_layout, 2, 0);
		assertEquals("目前正在找工作", text(a, R.id.jianli_qiuzhi_state));
		// Row 2 of the secrecy list gives the expected text. The first pick's row 0 left the
		// status at 1, which is why the third pick expects 1 as the current value.
		pick(a, R.id.baomi_state_layout, 1, 2);
		assertEquals("保密", text(a, R.id.baomi_qiuzhi_state));
		pick(a, R.id.qiuzhi_state_layout, 1, 0);
		// Refresh sets refreshtime on the seed row. A second overview opened from scratch then
		// shows both choices, which proves they were stored by the service and not only kept in
		// the first screen.
		a.findViewById(R.id.textview_refresh_command).performClick();
		AppRun.until(() -> a.getString(R.string.refresh_success).equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(AppRun.server.db.find("person", "id", "1").get("refreshtime"));
		// the service now holds both choices: a new overview reads them back
		ResumeCommandActivity again = AppRun.open(ResumeCommandActivity.class, new Intent(a, ResumeCommandActivity.class));
		AppRun.until(() -> "保密".equals(text(again, R.id.baomi_qiuzhi_state)) && "目前正在找工作".equals(text(again, R.id.jianli_qiuzhi_state)));
	}

	@Test
	public void statusListsThatFailToLoadOfferRetry() throws Exception {
		AppRun.loggedIn();
		// Two cases, job status with current value 1 and resume status with current value 0; each
		// fails to load while offline and then loads on retry.
		Intent[] kinds = { new Intent().putExtra("type", "jobStatus").putExtra("state", 1),
				new Intent().putExtra("type", "resumeStatus").putExtra("state", 0) };
		int[] messages = { R.string.chick_job_list, R.string.chick_resume_list };
		for (int i = 0; i < 2; i++) {
			// k and the one-element array let the lambda read the loop index and hand back the
			// activity it opens.
			int k = i;
			ResumeStateActivity[] state = new ResumeStateActivity[1];
			offline(() -> {
				state[0] = AppRun.open(ResumeStateActivity.class, kinds[k].setClass(RuntimeEnvironment.getApplication(), ResumeStateActivity.class));
				AppRun.until(() -> state[0].findViewById(R.id.loading_expression).getVisibility() == View.VISIBLE);
			});
			// Each kind shows its own failure text. Once offline has returned, tapping the loading
			// view retries and the list fills.
			assertEquals(state[0].getString(messages[k]), text(state[0], R.id.loading_express_msg));
			state[0].findViewById(R.id.loading_expression).performClick();
			ListView list = (ListView) state[0].findViewById(R.id.listView);
			AppRun.until(() -> list.getAdapter().getCount() > 0);
		}
	}

	@Test
	public void previewFromPersonCenterLoadsTheServedResumePage() throws Exception {
		MainActivity home = AppRun.loggedIn();
		home.findViewById(R.id.btn_yulan).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		PreviewResumeActivity p = AppRun.open(PreviewResumeActivity.class, next);
		WebView web = (WebView) p.findViewById(R.id.more_page_content_text);
		AppRun.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL the WebView was given is fetched directly with Proxy.NO_PROXY, so the check
		// reads the page the service actually serves and finds the seed user's name and school in
		// it.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		assertEquals(200, c.getResponseCode());
		String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("张同学") && page.contains("武汉大学"));
	}

	@Test
	public void previewFailureShowsErrorAndRetryLoads() throws Exception {
		AppRun.loggedIn();
		PreviewResumeActivity[] p = new PreviewResumeActivity[1];
		offline(() -> {
			p[0] = AppRun.open(PreviewResumeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PreviewResumeActivity.class));
			AppRun.until(() -> p[0].findViewById(R.id.loading_expression).getVisibility() == View.VISIBLE);
		});
		// The failed load shows net_error_cause2, and the retry loads the preview for person_id 1.
		assertEquals(p[0].getString(R.string.net_error_cause2), text(p[0], R.id.loading_express_msg));
		p[0].findViewById(R.id.loading_expression).performClick();
		WebView web = (WebView) p[0].findViewById(R.id.more_page_content_text);
		AppRun.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/resume/view?person_id=1"));
	}

	/** Overview → "upload resume": the section editor once its tabs are built. */
	static UserResumeActivity editor(ResumeCommandActivity a) throws Exception {
		a.findViewById(R.id.btnResumeJianli).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		UserResumeActivity e = AppRun.open(UserResumeActivity.class, next);
		LinearLayout tabs = (LinearLayout) e.findViewById(R.id.resume_tags);
		// The tabs are added only after the resume data loads, so an empty strip means the editor
		// is not ready yet.
		AppRun.until(() -> tabs.getChildCount() > 0);
		return e;
	}

	static void tab(UserResumeActivity e, int i) {
		((LinearLayout) e.findViewById(R.id.resume_tags)).getChildAt(i).performClick();
		// Advancing the clock by 200 ms lets the work posted by the tab click run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The editor's section fragment at tab i, and its view. */
	@SuppressWarnings("unchecked")
	static View section(UserResumeActivity e, int i) throws Exception {
		// Reads the private "fragments" list by reflection, so renaming that field breaks every
		// test that uses this helper. getView returns null for a fragment whose view has not been
		// created yet.
		java.lang.reflect.Field f = UserResumeActivity.class.getDeclaredField("fragments");
		f.setAccessible(true);
		return ((java.util.List<Fragment>) f.get(e)).get(i).getView();
	}

	/** Finishes the picker (SearchInfoChoosenActivity) the editor started on row `index`, handing its choice back. */
	static String choose(UserResumeActivity e, int index) {
		ShadowActivity.IntentForResult started = shadowOf(e).getNextStartedActivityForResult();
		assertEquals(SearchInfoChoosenActivity.class.getName(), started.intent.getComponent().getClassName());
		ActivityController<SearchInfoChoosenActivity> screen = Robolectric.buildActivity(SearchInfoChoosenActivity.class, started.intent).setup();
		SearchInfoChoosenActivity picker = screen.get();
		ListView list = (ListView) picker.findViewById(R.id.history_list);
		// Clicks the same row again after each idle until the picker finishes, so a picker that
		// opens a further level of its list after a click gets an answer at every level.
		while (!picker.isFinishing()) {
			shadowOf(list).performItemClick(index);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent chosen = shadowOf(picker).getResultIntent();
		// the finished picker goes, closing its basic-data database as it does on a device
		screen.pause().stop().destroy();
		// The choice goes back on the request's own intent. The returned "Name" lets tests compare
		// it with what the service saved.
		shadowOf(e).receiveResult(started.intent, Activity.RESULT_OK, chosen);
		return chosen.getStringExtra("Name");
	}

	static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static String error(View form, int row) {
		CharSequence err = ((EditText) form.findViewById(row).findViewById(R.id.edit_content)).getError();
		// null when the field carries no error, so tests can compare with assertEquals directly.
		return err == null ? null : err.toString();
	}

	static void type(View form, int row, String value) {
		((EditText) form.findViewById(row).findViewById(R.id.edit_content)).setText(value);
	}

	/**
	 * The tables the editor tests change; keepResume and restoreResume cover exactly these.
	 */
	static final String[] TABLES = { "person", "person_cer", "person_edus", "person_work", "person_award",
			"person_studentLeader", "person_project" };
	/**
	 * Per-test copies of the rows, keyed by table name.
	 */
	Map<String, java.util.List<Map<String, String>>> saved = new HashMap<>();

	/** The service's state is shared by the tests of this run: each test puts back the resume tables it found. */
	@Before
	public void keepResume() throws Exception {
		for (String t : TABLES) {
			java.util.List<Map<String, String>> copy = new java.util.ArrayList<>();
			// Each row is copied into a new LinkedHashMap because tests change rows in place with
			// put; sharing the map would carry those changes into the saved copy.
			for (Map<String, String> r : AppRun.service().db.table(t))
				copy.add(new java.util.LinkedHashMap<>(r));
			saved.put(t, copy);
		}
	}

	@After
	public void restoreResume() {
		for (String t : TABLES) {
			java.util.List<Map<String, String>> rows = AppRun.server.db.table(t);
			// The clear and the refill happen under the db object's lock, so code that
			// synchronizes on it never sees a table empty halfway. The restored rows are the
			// copies, so row maps a test fetched earlier are no longer in the tables.
			synchronized (AppRun.server.db) {
				rows.clear();
				rows.addAll(saved.get(t));
			}
		}
	}

	@Test
	public void basicInfoChecksEachFieldThenSaves() throws Exception {
		// Empties edu, bday, regionid and hka on the seed row so that each of their checks fires.
		// The checks then come in a fixed order: name, work years and email as field errors,
		// followed by the jg_null, edu_null, birthday_null and live_null toasts, each one passing
		// once its field is filled.
		Map<String, String> u = AppRun.server.db.find("person", "id", "1");
		for (String k : new String[] { "edu", "bday", "regionid", "hka" })
			u.put(k, "");
		UserResumeActivity e = editor(overview());
		View form = section(e, 0);
		assertEquals("张同学", ((EditText) form.findViewById(R.id.basic_info_name).findViewById(R.id.edit_content)).getText().toString());
		// A single space counts as an empty name.
		type(form, R.id.basic_info_name, " ");
		form.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.reallyname_null_error), error(form, R.id.basic_info_name));
		type(form, R.id.basic_info_name, "王同学");
		type(form, R.id.basic_info_workyear, "");
		form.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.work_year_null), error(form, R.id.basic_info_workyear));
		type(form, R.id.basic_info_workyear, "2");
		type(form, R.id.basic_info_email, "");
		form.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.email_null_error), error(form, R.id.basic_info_email));
		type(form, R.id.basic_info_email, "wang@example.com");
		form.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.jg_null), toast());
		form.findViewById(R.id.basic_info_birthlocation).performClick();
		choose(e, 0);
		form.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.edu_null), toast());
		form.findViewById(R.id.basic_info_edu).performClick();
		String edu = choose(e, 1);
		form.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.birthday_null), toast());
		form.findViewById(R.id.basic_info_birthday).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		e.getSupportFragmentManager().executePendingTransactions();
		android.support.v4.app.DialogFragment df = (android.support.v4.app.DialogFragment) e.getSupportFragmentManager().findFragmentByTag("Date_dialog");
		DatePickerDialog date = (DatePickerDialog) df.getDialog();
		// updateDate takes a zero-based month, so (1996, 2, 8) is saved as "1996-03-08". onClick
		// with BUTTON_POSITIVE sends the date just as the OK button would.
		date.updateDate(1996, 2, 8);
		date.onClick(date, DialogInterface.BUTTON_POSITIVE);
		date.dismiss();
		form.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.live_null), toast());
		form.findViewById(R.id.basic_info_livelocation).performClick();
		choose(e, 0);
		form.findViewById(R.id.save).performClick();
		AppRun.until(() -> "王同学".equals(u.get("iname")));
		assertEquals("wang@example.com", u.get("email"));
		assertEquals("1996-03-08", u.get("bday"));
		assertEquals(edu, u.get("edu"));
		// After the two location picks, both regionid and hka are filled.
		assertFalse(u.get("regionid").isEmpty() || u.get("hka").isEmpty());
	}

	/** Sets the date of the section's open date dialog (a CertDialogFragment under `tag`) as its OK button does. */
	static void pickDate(UserResumeActivity e, String tag, int year, int month) {
		// Idles and runs pending fragment transactions so the dialog fragment added by the click
		// can be found by its tag. The day is always 1 and the month zero-based: month 2 is saved
		// as "3". Idling again after the dismiss puts the chosen date into the form before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
		e.getSupportFragmentManager().executePendingTransactions();
		android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) e.getSupportFragmentManager()
				.findFragmentByTag(tag);
		DatePickerDialog date = (DatePickerDialog) f.getDialog();
		date.updateDate(year, month, 1);
		date.onClick(date, DialogInterface.BUTTON_POSITIVE);
		f.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		e.getSupportFragmentManager().executePendingTransactions();
	}

	/** Confirms the open delete dialog. */
	static void confirmDelete(UserResumeActivity e) {
		shadowOf(Looper.getMainLooper()).idle();
		e.getSupportFragmentManager().executePendingTransactions();
		// Idles first so the confirmation opened by the delete button exists; its sure button
		// sends the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_quit_sure).performClick();
	}

	/** Taps save and waits until its progress dialog closes (the reply was handled). */
	static void save(View form) throws InterruptedException {
		form.findViewById(R.id.save).performClick();
		// The latest dialog is the save's progress dialog. Its closing means the reply was
		// handled, so the service's rows can be read right after.
		AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static EditText field(View item, int row) {
		return (EditText) item.findViewById(row).findViewById(R.id.edit_content);
	}

	@Test
	public void certificatesAddEditDelete() throws Exception {
		UserResumeActivity e = editor(overview());
		tab(e, 5);
		LinearLayout list = (LinearLayout) section(e, 5).findViewById(R.id.scroll_content);
		// The seed row holds one certificate, so the add button appends a second form at index 1.
		AppRun.until(() -> list.getChildCount() == 1);
		assertEquals("大学英语六级", field(list.getChildAt(0), R.id.cer_name).getText().toString());
		section(e, 5).findViewById(R.id.add_btn).performClick();
		View added = list.getChildAt(1);
		added.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.cer_name_isnull), toast());
		field(added, R.id.cer_name).setText("计算机二级");
		added.findViewById(R.id.cer_time).performClick();
		// (2016, 2) means March 2016, saved as Years "2016" and Months "3".
		pickDate(e, "time_edus", 2016, 2);
		field(added, R.id.cer_score).setText("85");
		save(added);
		Map<String, String> row = AppRun.server.db.find("person_cer", "CertName", "计算机二级");
		assertEquals("2016", row.get("Years"));
		assertEquals("3", row.get("Months"));
		// Saving the same form again updates the row found above instead of adding another; the
		// map held from find shows the new score.
		field(added, R.id.cer_score).setText("90");
		save(added);
		assertEquals("90", row.get("Scores"));
		added.findViewById(R.id.delete).performClick();
		confirmDelete(e);
		AppRun.until(() -> list.getChildCount() == 1);
		assertEquals(null, AppRun.server.db.find("person_cer", "CertName", "计算机二级"));
	}

	@Test
	public void fullResumeAwardsAddEditDelete() throws Exception {
		// Resume status "3" gives nine tabs. Without this change, the editor in
		// editorLoadFailureToastsAndRetries builds six.
		AppRun.service().db.find("person", "id", "1").put("resume_status", "3");
		UserResumeActivity e = editor(overview());
		assertEquals(9, ((LinearLayout) e.findViewById(R.id.resume_tags)).getChildCount());
		tab(e, 7);
		LinearLayout list = (LinearLayout) section(e, 7).findViewById(R.id.scroll_content);
		AppRun.until(() -> list.getChildCount() == 1);
		// a form saved after the blank one that the empty section shows
		section(e, 7).findViewById(R.id.add_btn).performClick();
		View form = list.getChildAt(1);
		form.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.award_info_namenull), field(form, R.id.award_name).getError().toString());
		field(form, R.id.award_name).setText("国家奖学金");
		form.findViewById(R.id.award_time).performClick();
		// (2015, 9) means October 2015, so the saved date starts with "2015-10".
		pickDate(e, "time_award", 2015, 9);
		save(form);
		Map<String, String> row = AppRun.server.db.find("person_award", "person_awardesc", "国家奖学金");
		assertTrue(row.get("person_awardate"), row.get("person_awardate").startsWith("2015-10"));
		field(form, R.id.award_name).setText("校一等奖学金");
		save(form);
		assertEquals("校一等奖学金", row.get("person_awardesc"));
		form.findViewById(R.id.delete).performClick();
		confirmDelete(e);
		// Once the only award is deleted, the table is empty, the section falls back to a single
		// blank form and the app's cached award list is empty too.
		AppRun.until(() -> AppRun.server.db.table("person_award").isEmpty());
		AppRun.until(() -> list.getChildCount() == 1);
		assertTrue(((EGApplication) e.getApplication()).mNetworkHelper.getAwardList().isEmpty());
	}

	@Test
	public void educationAddAndDelete() throws Exception {
		AppRun.service().db.find("person", "id", "1").put("isOld", "0");
		UserResumeActivity e = editor(overview());
		tab(e, 2);
		LinearLayout list = (LinearLayout) section(e, 2).findViewById(R.id.scroll_content);
		AppRun.until(() -> list.getChildCount() == 1);
		assertEquals("武汉大学", field(list.getChildAt(0), R.id.edu_cname).getText().toString());
		section(e, 2).findViewById(R.id.add_btn).performClick();
		View item = list.getChildAt(1);
		item.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.edu_school_name_is_null), toast());
		field(item, R.id.edu_cname).setText("华中科技大学");
		item.findViewById(R.id.edu_btime).performClick();
		pickDate(e, "time_edus", 2017, 8);
		item.findViewById(R.id.edu_stime).performClick();
		pickDate(e, "time_edus", 2020, 5);
		item.findViewById(R.id.edu_xltype).performClick();
		choose(e, 0);
		item.findViewById(R.id.edu_zytype).performClick();
		choose(e, 0);
		item.findViewById(R.id.edu_zyname).performClick();
		// The major is typed when its text field is shown and picked from a list otherwise,
		// depending on the choices made above.
		if (field(item, R.id.edu_zyname).getVisibility() == View.VISIBLE)
			field(item, R.id.edu_zyname).setText("软件工程");
		else
			choose(e, 0);
		((EditText) item.findViewById(R.id.edu_des_edit)).setText("硕士阶段研究分布式系统。");
		save(item);
		Map<String, String> row = AppRun.server.db.find("person_edus", "school", "华中科技大学");
		// The table dump is the failure message, so a missing row shows what the service did save.
		assertNotNull(AppRun.server.db.table("person_edus").toString(), row);
		assertEquals("1", row.get("personId"));
		item.findViewById(R.id.delete).performClick();
		confirmDelete(e);
		AppRun.until(() -> list.getChildCount() == 1);
		assertEquals(null, AppRun.server.db.find("person_edus", "school", "华中科技大学"));
		// the last one stays: a notice alone says so
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		e.getSupportFragmentManager().executePendingTransactions();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(e.getString(R.string.last_edus_cannot_del), ((TextView) notice.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		notice.findViewById(R.id.btn_dialog_quit_sure).performClick();
		// Confirming the notice deletes nothing, and the one form remains.
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void targetJobAndSkillsCheckThenSave() throws Exception {
		Map<String, String> u = AppRun.service().db.find("person", "id", "1");
		// With every job and place column emptied, the target section starts blank, so the job
		// check fires before the region check.
		for (String k : new String[] { "job", "jobs", "job1", "city", "gzdd1", "gzdd5" })
			u.put(k, "");
		UserResumeActivity e = editor(overview());
		tab(e, 1);
		View target = section(e, 1);
		target.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.target_job_null_error), toast());
		target.findViewById(R.id.target_job_1).performClick();
		choose(e, 0);
		target.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.target_region_null_error), toast());
		target.findViewById(R.id.target_region_1).performClick();
		choose(e, 0);
		save(target);
		assertFalse(u.get("job") + u.get("jobs") + u.get("job1"), (u.get("job") + u.get("jobs") + u.get("job1")).isEmpty());
		assertFalse((u.get("city") + u.get("gzdd1") + u.get("gzdd5")).isEmpty());

		tab(e, 4);
		View skills = section(e, 4);
		StringBuilder tooLong = new StringBuilder();
		// 1001 characters are refused with send_outof_length before anything is sent; the short
		// text that follows is saved into othertc.
		for (int i = 0; i < 1001; i++)
			tooLong.append('字');
		((EditText) skills.findViewById(R.id.skill_edit)).setText(tooLong);
		skills.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.send_outof_length), toast());
		((EditText) skills.findViewById(R.id.skill_edit)).setText("熟悉Java与SQL。");
		save(skills);
		assertEquals("熟悉Java与SQL。", u.get("othertc"));
	}

	/** Opens tab i and returns its first item form, adding a blank one when the list is empty. */
	static View firstItem(UserResumeActivity e, int i) throws Exception {
		tab(e, i);
		View page = section(e, i);
		LinearLayout list = (LinearLayout) page.findViewById(R.id.scroll_content);
		// Waits for the loading indicator to go so that an empty list means there are no items,
		// not that they are still loading.
		AppRun.until(() -> page.findViewById(R.id.dataloading).getVisibility() == View.GONE);
		if (list.getChildCount() == 0)
			page.findViewById(R.id.add_btn).performClick();
		return list.getChildAt(0);
	}

	@Test
	public void workLeaderAndProjectItemsNeedANameThenSaveAndDelete() throws Exception {
		Map<String, String> u = AppRun.service().db.find("person", "id", "1");
		u.put("resume_status", "3");
		u.put("isOld", "0");
		UserResumeActivity e = editor(overview());
		// The work, project and leader forms are fetched first and checked for their name rule.
		// Each View stays usable across tab switches, so the work form kept here is filled at the
		// end.
		View work = firstItem(e, 3);
		work.findViewById(R.id.save).performClick();
		// Work reports a missing company as a toast, while project and leader each set a field
		// error.
		assertEquals(e.getString(R.string.work_exp_cname_isnull), toast());
		View project = firstItem(e, 8);
		project.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.ac_info_name_isnull), field(project, R.id.ac_name).getError().toString());
		View leader = firstItem(e, 6);
		leader.findViewById(R.id.save).performClick();
		assertEquals(e.getString(R.string.sw_info_namenull), field(leader, R.id.sw_name).getError().toString());
		field(leader, R.id.sw_name).setText("学生会主席");
		leader.findViewById(R.id.sw_btime).performClick();
		// Leader dates come from a dialog tagged "time_leader" and project dates from "time_act",
		// while work uses "time_edus" like the education and certificate sections.
		pickDate(e, "time_leader", 2014, 8);
		leader.findViewById(R.id.sw_stime).performClick();
		pickDate(e, "time_leader", 2016, 5);
		((EditText) leader.findViewById(R.id.sw_des_edit)).setText("组织校园活动。");
		save(leader);
		Map<String, String> row = AppRun.server.db.find("person_studentLeader", "person_studentLeaderjob", "学生会主席");
		assertNotNull(AppRun.server.db.table("person_studentLeader").toString(), row);
		leader.findViewById(R.id.delete).performClick();
		confirmDelete(e);
		AppRun.until(() -> AppRun.server.db.table("person_studentLeader").isEmpty());
		field(project, R.id.ac_name).setText("校园招聘小程序");
		project.findViewById(R.id.ac_btime).performClick();
		pickDate(e, "time_act", 2015, 2);
		project.findViewById(R.id.ac_stime).performClick();
		pickDate(e, "time_act", 2015, 11);
		((EditText) project.findViewById(R.id.ac_des_edit)).setText("负责后端接口。");
		save(project);
		assertNotNull(AppRun.server.db.table("person_project").toString(),
				AppRun.server.db.find("person_project", "person_projectName", "校园招聘小程序"));
		project.findViewById(R.id.delete).performClick();
		confirmDelete(e);
		AppRun.until(() -> AppRun.server.db.table("person_project").isEmpty());
		// Switches back to tab 3 before filling the work form kept since the start.
		tab(e, 3);
		field(work, R.id.work_exp_cname).setText("江城软件有限公司");
		work.findViewById(R.id.work_exp_btime).performClick();
		pickDate(e, "time_edus", 2016, 6);
		work.findViewById(R.id.work_exp_stime).performClick();
		pickDate(e, "time_edus", 2016, 8);
		field(work, R.id.work_exp_iname).setText("开发实习生");
		((EditText) work.findViewById(R.id.work_des_edit)).setText("参与接口开发。");
		save(work);
		assertNotNull(AppRun.server.db.table("person_work").toString(),
				AppRun.server.db.find("person_work", "personId", "1"));
		work.findViewById(R.id.delete).performClick();
		confirmDelete(e);
		AppRun.until(() -> AppRun.server.db.table("person_work").isEmpty());
	}

	@Test
	public void editorLoadFailureToastsAndRetries() throws Exception {
		ResumeCommandActivity a = overview();
		UserResumeActivity[] e = new UserResumeActivity[1];
		offline(() -> {
			a.findViewById(R.id.btnResumeJianli).performClick();
			// Opened while offline, the editor toasts resume_info_failed. Once the proxy is
			// restored, tapping the loading view retries and the seed resume's six tabs appear.
			e[0] = AppRun.open(UserResumeActivity.class, shadowOf(a).getNextStartedActivity());
			AppRun.until(() -> e[0].getString(R.string.resume_info_failed).equals(ShadowToast.getTextOfLatestToast()));
		});
		e[0].findViewById(R.id.loading_expression).performClick();
		LinearLayout tabs = (LinearLayout) e[0].findViewById(R.id.resume_tags);
		AppRun.until(() -> tabs.getChildCount() == 6);
	}
}
