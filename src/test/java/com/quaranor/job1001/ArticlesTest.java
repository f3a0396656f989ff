/*
 * Robolectric tests that walk the guidance, periodical and collection screens against
 * StandInServer and check both what the screens show and what the server's db holds. Each test
 * reaches its screen by tapping through the home grid or by building an intent directly, then
 * waits with AppRun.until because list and detail loads finish on background threads. The static
 * helpers hide pull-down list layout: data rows sit after the header views, so row 0 means the
 * first data row.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.application.EGApplication;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Guidance articles, career-power periodicals and my collection, web pages. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	/**
	 * Consumes the next recorded start; returns null when none is left, so it is called once per
	 * expected start.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	static void tap(GridView grid, int pos) {
		// getChildAt takes a laid-out child index, so pos must be a cell already on screen; the
		// same value serves as position and id.
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
	}

	/** Taps data row `row` (0 = first) of a pull-down list; returns the intent it started. */
	static Intent tapRow(ListView list, int row) {
		// Example: with one header view, data row 0 is adapter position 1.
		int pos = row + list.getHeaderViewsCount();
		// The row view is built from the adapter, so the click works even if the list has not laid
		// out that row.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return started();
	}

	/** Waits for a pull-down list to hold `rows` data rows (header and footer aside). */
	static void rows(ListView list, int rows) throws InterruptedException {
		// Example: one header, one footer and 3 loaded rows give an adapter count of 5, and 5 - 1
		// - 1 = 3.
		AppRun.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
	}

	@SuppressWarnings("unchecked")
	static String field(ListView list, int row, String key) {
		// Items are cast to string maps; the key's case depends on the screen ("Title" in the
		// guidance lists, "title" in the periodical ones).
		return ((Map<String, String>) list.getAdapter().getItem(row + list.getHeaderViewsCount())).get(key);
	}

	static void loaded(EGGuideDetailActivity d) throws InterruptedException {
		// A GONE dataloading view is the signal these tests use that the article has finished
		// loading.
		AppRun.until(() -> d.findViewById(R.id.dataloading).getVisibility() == View.GONE);
	}

	@Test
	public void guidanceEntriesListTheirCategories() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		tap((GridView) home.findViewById(R.id.homepage_gridview), 2);
		JobNavigationActivity nav = AppRun.open(JobNavigationActivity.class, started());
		GridView grid = (GridView) nav.findViewById(R.id.grideView);
		// cells 0 and 4: EGGuideListActivity (requestType 2, 3)
		int[] cells = { 0, 4 };
		String[] lists = { "实习经历的价值", "第一年的职场压力" };
		for (int k = 0; k < 2; k++) {
			tap(grid, cells[k]);
			EGGuideListActivity list = AppRun.open(EGGuideListActivity.class, started());
			ListView rows = (ListView) list.findViewById(R.id.data_list);
			// The first list holds 3 articles, the second 1.
			rows(rows, k == 0 ? 3 : 1);
			assertEquals(lists[k], field(rows, 0, "Title"));
		}
		// cells 1-3: NewEGGuideListActivity with its fragments (article types 5, 4, 6)
		String[] fragments = { "网申的注意事项", "简历模板怎么选", "群面的常见题型" };
		for (int cell = 1; cell <= 3; cell++) {
			tap(grid, cell);
			NewEGGuideListActivity list = AppRun.open(NewEGGuideListActivity.class, started());
			ListView rows = (ListView) list.findViewById(R.id.job_listView);
			rows(rows, 1);
			assertEquals(fragments[cell - 1], field(rows, 0, "Title"));
			// Only the started intent is checked here; the detail screen is not built.
			Intent detail = tapRow(rows, 0);
			assertEquals(EGGuideDetailActivity.class.getName(), detail.getComponent().getClassName());
		}
		tap(grid, 5);
		// Cell 5 starts a class outside this package, so only its name is compared.
		assertEquals("com.quaranor.v1_9.activity.ExpertQuestionListActivity", started().getComponent().getClassName());
	}

	@Test
	public void guidanceArticleWalksToItsNeighboursAndIsKept() throws Exception {
		StandInServer server = AppRun.service();
		MainActivity home = AppRun.toHome();
		tap((GridView) home.findViewById(R.id.homepage_gridview), 2);
		JobNavigationActivity nav = AppRun.open(JobNavigationActivity.class, started());
		tap((GridView) nav.findViewById(R.id.grideView), 0);
		EGGuideListActivity list = AppRun.open(EGGuideListActivity.class, started());
		ListView rows = (ListView) list.findViewById(R.id.data_list);
		rows(rows, 3);
		EGGuideDetailActivity d = AppRun.open(EGGuideDetailActivity.class, tapRow(rows, 0));
		loaded(d);
		assertEquals("实习经历的价值", text(d, R.id.graduate_title));
		assertEquals("实习是进入职场的预演。", text(d, R.id.textView));
		// The first article has no previous neighbour, so preLayout is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.preLayout).getVisibility());
		assertEquals("应届生如何选择第一份工作", text(d, R.id.next_title_content));
		d.findViewById(R.id.share_text).performClick();
		Intent share = started();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The share url ends with the shown article's id, here 5.
		assertTrue(share.getStringExtra("url").endsWith("ViewArticle.php?id=5"));
		d.findViewById(R.id.nextLayout).performClick();
		loaded(d);
		assertEquals("应届生如何选择第一份工作", text(d, R.id.graduate_title));
		assertEquals("实习经历的价值", text(d, R.id.pre_title_content));
		d.findViewById(R.id.nextLayout).performClick();
		loaded(d);
		assertEquals("职业规划从大一开始", text(d, R.id.graduate_title));
		// At the last article, id 6, nextLayout is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.nextLayout).getVisibility());
		d.findViewById(R.id.preLayout).performClick();
		loaded(d);
		assertEquals("应届生如何选择第一份工作", text(d, R.id.graduate_title));
		// the last one, reached between two neighbours, was kept (WebInfoDao): it opens again without the service
		String clicks = server.db.find("article", "id", "6").get("clicks");
		// Data row 2 is the third article, id 6, which the walk above has kept.
		EGGuideDetailActivity again = AppRun.open(EGGuideDetailActivity.class, tapRow(rows, 2));
		// dataloading is already GONE without any wait, so the content came from local storage.
		assertEquals(View.GONE, again.findViewById(R.id.dataloading).getVisibility());
		assertEquals("职业规划从大一开始", text(again, R.id.graduate_title));
		assertEquals("先了解自己，再了解职业。", text(again, R.id.textView));
		assertEquals(clicks, server.db.find("article", "id", "6").get("clicks"));
		// and walks on to the neighbour it names
		again.findViewById(R.id.preLayout).performClick();
		// Unlike the reopen above, this load completes asynchronously, so it is polled for.
		AppRun.until(() -> "应届生如何选择第一份工作".equals(text(again, R.id.graduate_title)));
	}

	@Test
	public void noPreviousOrNextArticleIsSaid() throws Exception {
		AppRun.service();
		// Built directly with id 5, the first article, so pressing preLayout only shows the
		// no_pre_content toast.
		Intent first = new Intent(RuntimeEnvironment.getApplication(), EGGuideDetailActivity.class)
				.putExtra("id", "5").putExtra("nextId", "4");
		EGGuideDetailActivity d = AppRun.open(EGGuideDetailActivity.class, first);
		loaded(d);
		d.findViewById(R.id.preLayout).performClick();
		assertEquals(d.getString(R.string.no_pre_content), ShadowToast.getTextOfLatestToast());
		// id 6 is the last article, so pressing nextLayout shows the no_next_content toast.
		Intent last = new Intent(RuntimeEnvironment.getApplication(), EGGuideDetailActivity.class).putExtra("id", "6");
		EGGuideDetailActivity e = AppRun.open(EGGuideDetailActivity.class, last);
		loaded(e);
		e.findViewById(R.id.nextLayout).performClick();
		assertEquals(e.getString(R.string.no_next_content), ShadowToast.getTextOfLatestToast());
	}

	/** The periodical-article screen as a list row opens it (qikanId and the issue). */
	static EGGuideDetailActivity periodical(String id, String issue) throws InterruptedException {
		// Unlike the guidance intents, no id extra is set here.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), EGGuideDetailActivity.class)
				.putExtra("qikanId", id).putExtra("qikan", issue);
		EGGuideDetailActivity d = AppRun.open(EGGuideDetailActivity.class, it);
		loaded(d);
		return d;
	}

	@Test
	public void periodicalIsCollectedAndRemovedFromMyCollection() throws Exception {
		StandInServer server = AppRun.service();
		// The seed user has uid 1 on the server, which the collection queries below assume.
		MainActivity home = AppRun.loggedIn();
		tap((GridView) home.findViewById(R.id.homepage_gridview), 4);
		ProfessPowerListActivity list = AppRun.open(ProfessPowerListActivity.class, started());
		ListView rows = (ListView) list.findViewById(R.id.data_list);
		rows(rows, 3);
		assertEquals("沟通是一种能力", field(rows, 0, "title"));
		assertEquals(EGGuideDetailActivity.class.getName(), tapRow(rows, 0).getComponent().getClassName());

		// Opened directly with qikanId 3, the first row's article, since the tapped intent was
		// only checked.
		EGGuideDetailActivity d = periodical("3", "第2期");
		assertEquals("沟通是一种能力", text(d, R.id.graduate_title));
		assertEquals("第2期", text(d, R.id.qi_title));
		// The body goes into a WebView through loadDataWithBaseURL, so the text is checked in the
		// recorded data.
		assertTrue(shadowOf((WebView) d.findViewById(R.id.more_page_content_text)).getLastLoadDataWithBaseURL().data.contains("倾听"));
		d.findViewById(R.id.header4_rightBtn).performClick();
		AppRun.until(() -> d.getString(R.string.collection_success).equals(ShadowToast.getTextOfLatestToast()));
		// The first tap stores exactly one collection row for uid 1 and periodical 3.
		assertEquals(1, server.db.where("collection", "uid", "1", "qikanid", "3").size());
		d.findViewById(R.id.header4_rightBtn).performClick();
		// A second tap reports collection_repleat and the count stays at one, so duplicates are
		// not stored.
		AppRun.until(() -> d.getString(R.string.collection_repleat).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.db.where("collection", "uid", "1", "qikanid", "3").size());

		home.findViewById(R.id.person_center_mycollect).performClick();
		ProgressPowerCollectionListActivity mine = AppRun.open(ProgressPowerCollectionListActivity.class, started());
		ListView collected = (ListView) mine.findViewById(R.id.data_list);
		rows(collected, 1);
		assertEquals("沟通是一种能力", field(collected, 0, "title"));
		mine.findViewById(R.id.header4_rightBtn).performClick();
		// The row view is built at the first data position so its delete button can be clicked.
		View row = collected.getAdapter().getView(collected.getHeaderViewsCount(), null, collected);
		row.findViewById(R.id.delectBtn).performClick();
		AppRun.until(() -> mine.getString(R.string.deleting_success).equals(ShadowToast.getTextOfLatestToast()));
		rows(collected, 0);
		// After the deletion no collection remains for uid 1 at all.
		assertTrue(server.db.where("collection", "uid", "1").isEmpty());
	}

	@Test
	public void collectingAsksToLogInFirst() throws Exception {
		StandInServer server = AppRun.service();
		EGGuideDetailActivity d = periodical("2", "第1期");
		d.findViewById(R.id.header4_rightBtn).performClick();
		// Without a login the tap shows a dialog, so a single idle is enough before reading it.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(d.getString(R.string.favor_tips), ((TextView) dialog.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		// Nothing reaches the server before the dialog is confirmed.
		assertTrue(server.db.where("collection", "qikanid", "2").isEmpty());
		dialog.findViewById(R.id.btn_dialog_quit_sure).performClick();
		assertEquals(LoginFromFavor.class.getName(), started().getComponent().getClassName());
	}

	static String loadedUrl(AdActivity ad) {
		// getLastLoadedUrl reports the URL most recently passed to loadUrl.
		return shadowOf((WebView) ad.findViewById(R.id.more_page_content_text)).getLastLoadedUrl();
	}

	@Test
	public void webPagesOpenTheirAddress() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		View banner = home.findViewById(R.id.mainPageImageView);
		// The banner's tag is set once the advertising data has arrived, so the click waits for
		// it.
		AppRun.until(() -> banner.getTag() != null);
		home.findViewById(R.id.homepage_advertising_layout).performClick();
		AdActivity ad = AppRun.open(AdActivity.class, started());
		assertEquals("校园招聘季", text(ad, R.id.activity_title));
		assertEquals("http://www.careers.example/campus/index.html", loadedUrl(ad));

		// RegistActivity is opened directly to reach its agreement link.
		RegistActivity regist = AppRun.open(RegistActivity.class, new Intent(home, RegistActivity.class));
		regist.findViewById(R.id.user_xieyi).performClick();
		AdActivity agreement = AppRun.open(AdActivity.class, started());
		assertEquals(regist.getString(R.string.user_xieyi), text(agreement, R.id.activity_title));
		// The agreement is a page bundled in the app's assets.
		assertEquals("file:///android_asset/user_service.html", loadedUrl(agreement));

		// With no extras, AdActivity shows the zhaopin title and loads the net_address string.
		AdActivity none = AppRun.open(AdActivity.class, new Intent(home, AdActivity.class));
		assertEquals(none.getString(R.string.zhaopin), text(none, R.id.activity_title));
		assertEquals(none.getString(R.string.net_address), loadedUrl(none));
	}
}
