/*
 * Covers job search from the home screen: region and category choosers, search history, result
 * lists, applying and collecting, job and company detail, the company map and the city picker.
 * Several helpers here are also used by other test classes: started, loaded, rows and
 * freshService. Chooser screens are driven by clicking cursor rows, and their result intents are
 * handed back with receiveResult. Batch actions tick checkboxes in adapter-built row views and
 * confirm a dialog. The tests then poll the service tables and the latest dialog's title. Map and
 * location tests set the baidu.location system property and clear it in finally.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.job1001.listener.LoginManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job search, history, results, apply/collect, job and company detail. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {

	/** A screen left open by an earlier test keeps the old database's WAL files; they would spoil the new copy. */
	@org.junit.Before
	public void dropDatabaseLeftovers() {
		AppRun.dropDatabase();
	}

	/** The service outlives a test: the test user starts with no applications and no favourites. */
	static standin.StandInServer freshService() throws Exception {
		standin.StandInServer server = AppRun.service();
		// Later asserts count apply and favorite rows for uid 1 exactly, so leftovers from earlier
		// tests would break them.
		server.db.delete("apply", r -> "1".equals(r.get("uid")));
		server.db.delete("favorite", r -> "1".equals(r.get("uid")));
		return server;
	}

	/**
	 * A background task of an earlier test (after a login) can reopen the basic-data database while
	 * it is reinstalled, leaving an empty file: install it again once the home screen is up.
	 */
	static MainActivity home() throws Exception {
		MainActivity home = AppRun.toHome();
		AppRun.installDatabase();
		return home;
	}

	static Intent started() {
		// Takes and removes the next start recorded on the application, so starts are read in the
		// order they happened. Returns null when there are none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Logs the seed's test user in as the login form does. */
	static void login(Activity activity) throws InterruptedException {
		// The LoginManager callback is ignored; success is detected by polling isLoggedIn.
		new LoginManager(activity, (ok, data) -> { }).login("test", "123456");
		EGApplication app = (EGApplication) activity.getApplication();
		AppRun.until(() -> app.mNetworkHelper.isLoggedIn());
	}

	/** Picks the row with the given text in a SearchInfoChoosenActivity list. */
	static void pick(SearchInfoChoosenActivity chooser, String name) {
		ListView list = (ListView) chooser.findViewById(R.id.history_list);
		for (int i = 0; i < list.getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) list.getItemAtPosition(i);
			// Rows are matched on the cursor's selfName column. The first match is clicked and the
			// method returns, so the chooser moves to the next level or finishes.
			if (name.equals(c.getString(c.getColumnIndex("selfName")))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static int rows(ListView list) {
		// Counts data rows only. For example, 12 adapter items with one header and one footer
		// gives 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static ListView loaded(Activity box) throws InterruptedException {
		ListView list = (ListView) box.findViewById(R.id.data_list);
		// Waits until an adapter is set and holds at least one data row. A list that stays empty
		// times out here.
		AppRun.until(() -> list.getAdapter() != null && rows(list) > 0);
		return list;
	}

	@Test
	public void searchFromLeftMenuListsMatchingJobs() throws Exception {
		AppRun.service();
		MainActivity home = home();
		home.findViewById(R.id.address).performClick();
		Intent chooserIntent = started();
		assertEquals("0", chooserIntent.getStringExtra("ItemType"));
		SearchInfoChoosenActivity chooser = AppRun.open(SearchInfoChoosenActivity.class, chooserIntent);
		pick(chooser, "湖北");
		pick(chooser, "武汉");
		// Picking a city at the second level finishes the chooser.
		assertTrue(chooser.isFinishing());
		// The chooser was started from home, so its result is handed to home by hand with
		// RESULT_OK, which sets the address text.
		shadowOf(home).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals("武汉", ((TextView) home.findViewById(R.id.address)).getText().toString());

		((EditText) home.findViewById(R.id.search_keys)).setText("Java");
		home.findViewById(R.id.search_btn).performClick();
		Intent result = started();
		assertEquals(MyBoxActivity.class.getName(), result.getComponent().getClassName());
		MyBoxActivity box = AppRun.open(MyBoxActivity.class, result);
		ListView list = loaded(box);
		assertEquals(1, rows(list));
		// The job name is read from the zwname view of a row view built from the adapter.
		assertEquals("Java软件工程师", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.zwname)).getText().toString());
	}

	@Test
	public void socialTabSearchesByMajorCategory() throws Exception {
		AppRun.service();
		MainActivity home = home();
		home.findViewById(R.id.shehui).performClick();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager);
		// Item 1 of the pager's adapter is the social tab's fragment. Its view holds the category
		// button and its own search button.
		View social = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
		social.findViewById(R.id.hyTextView).performClick();
		Intent chooserIntent = started();
		assertEquals("14", chooserIntent.getStringExtra("ItemType"));
		SearchInfoChoosenActivity chooser = AppRun.open(SearchInfoChoosenActivity.class, chooserIntent);
		pick(chooser, "工学");
		shadowOf(home).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		social.findViewById(R.id.search_btn).performClick();
		ListView list = loaded(AppRun.open(MyBoxActivity.class, started()));
		// the seed's jobs of the category's majors
		assertEquals(4, rows(list));
	}

	/** Logs the seed's test user in through the person center's login form. */
	static void loginOnForm(MainActivity home) throws InterruptedException {
		((EditText) home.findViewById(R.id.user_name)).setText("test");
		((EditText) home.findViewById(R.id.user_pwd)).setText("123456");
		home.findViewById(R.id.login).performClick();
		EGApplication app = (EGApplication) home.getApplication();
		// This polls isVisible, where login polls isLoggedIn, because the form's login is what the
		// person center shows.
		AppRun.until(() -> app.mNetworkHelper.isVisible());
	}

	static MyBoxActivity searchAll(MainActivity home) throws InterruptedException {
		home.findViewById(R.id.search_btn).performClick();
		// Runs the search with whatever keyword and region home currently holds.
		return AppRun.open(MyBoxActivity.class, started());
	}

	static void tick(ListView list, int row) {
		View item = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		View box = item.findViewById(R.id.cb_result_item);
		// The box is set pressed for the click and released after, as a touch would leave it.
		box.setPressed(true);
		box.performClick();
		box.setPressed(false);
	}

	static boolean titled(String title) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Returns false when no dialog is showing or it has no title view, so it can be polled
		// until a result dialog appears.
		TextView view = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tv_dialog_quit_title);
		return view != null && title.equals(view.getText().toString());
	}

	static android.app.Dialog confirm(String expected) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		TextView title = (TextView) d.findViewById(R.id.tv_dialog_quit_title);
		TextView alert = (TextView) d.findViewById(R.id.tv_dialog_quit_alert1);
		// A dialog shows its text in the alert line or, when that line is hidden, in the title.
		// The visible one is compared.
		assertEquals(expected, (alert.getVisibility() == View.VISIBLE ? alert : title).getText().toString());
		return d;
	}

	@Test
	public void historyRerunsASearchAndKeepsItsCount() throws Exception {
		AppRun.service();
		MainActivity home = home();
		home.findViewById(R.id.historyLayout).performClick();
		Intent historyIntent = started();
		SearchHistoryActivity history = AppRun.open(SearchHistoryActivity.class, historyIntent);
		// With no searches run yet, the history shows its empty text.
		assertEquals(View.VISIBLE, history.findViewById(R.id.empty_txt).getVisibility());

		// an empty keyword: the region alone narrows the search
		home.findViewById(R.id.address).performClick();
		Intent chooserIntent = started();
		SearchInfoChoosenActivity chooser = AppRun.open(SearchInfoChoosenActivity.class, chooserIntent);
		pick(chooser, "湖北");
		pick(chooser, "武汉");
		shadowOf(home).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		MyBoxActivity box = searchAll(home);
		assertEquals(3, rows(loaded(box)));

		// Reopening the history from the same intent shows the search just run: one row whose
		// count contains 3.
		history = AppRun.open(SearchHistoryActivity.class, historyIntent);
		ListView rows = (ListView) history.findViewById(R.id.search_history);
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.history_sums)).getText().toString().contains("3"));
		rows.performItemClick(null, 0, 0);
		Intent again = started();
		// The history row restarts the result list with the same rowId the first search used, so
		// it shows the same three jobs.
		assertEquals(box.getIntent().getLongExtra("rowId", 0), again.getLongExtra("rowId", -1));
		assertEquals(3, rows(loaded(AppRun.open(MyBoxActivity.class, again))));
	}

	@Test
	public void applyAndCollectCheckedResultsThenListThem() throws Exception {
		standin.StandInServer server = freshService();
		MainActivity home = AppRun.toHome();
		loginOnForm(home);
		MyBoxActivity box = searchAll(home);
		ListView list = loaded(box);
		tick(list, 0);
		tick(list, 1);
		box.findViewById(R.id.tv_apply_command).performClick();
		confirm(box.getString(R.string.add_apply_tips)).findViewById(R.id.btn_dialog_quit_sure).performClick();
		// Both ticked jobs are applied on the service before the success title is shown.
		AppRun.until(() -> server.db.where("apply", "uid", "1").size() == 2 && titled(box.getString(R.string.apply_success)));
		// applying again: the result dialog says why that job failed
		tick(list, 0);
		box.findViewById(R.id.tv_apply_command).performClick();
		confirm(box.getString(R.string.add_apply_tips)).findViewById(R.id.btn_dialog_quit_sure).performClick();
		// The error title is built from apply_error, the failed count 1 and the unit string. Row 0
		// was applied just before, so applying it again fails.
		AppRun.until(() -> titled(box.getString(R.string.apply_error) + 1 + box.getString(R.string.enuit)));
		TextView reasons = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_quit_alert3);
		// The dialog's third line gives the reason for each failed job.
		assertTrue(reasons.getText().toString().contains(box.getString(R.string.already_applyed)));
		tick(list, 2);
		tick(list, 3);
		box.findViewById(R.id.tv_collect_command).performClick();
		confirm(box.getString(R.string.add_collect_tips)).findViewById(R.id.btn_dialog_quit_sure).performClick();
		AppRun.until(() -> titled(box.getString(R.string.collect_success)));
		assertEquals(2, server.db.where("favorite", "uid", "1").size());

		home.findViewById(R.id.homepage_apply_view).performClick();
		assertEquals(2, rows(loaded(AppRun.open(MyBoxActivity.class, started()))));
		home.findViewById(R.id.homepage_collect_view).performClick();
		Intent favIntent = started();
		MyBoxActivity favourites = AppRun.open(MyBoxActivity.class, favIntent);
		ListView favList = loaded(favourites);
		assertEquals(2, rows(favList));
		android.widget.AdapterView.AdapterContextMenuInfo info = new android.widget.AdapterView.AdapterContextMenuInfo(null, 1, 0);
		// onContextItemSelected is called directly with a menu item whose info points at adapter
		// position 1. The poll shows that one favourite is removed, both on the service and from
		// the list.
		favourites.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(0) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		AppRun.until(() -> server.db.where("favorite", "uid", "1").size() == 1 && rows(favList) == 1);
	}

	@Test
	public void batchActionsNeedLoginAndOneToNineRows() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		MyBoxActivity box = searchAll(home);
		ListView list = loaded(box);
		// An empty search without a login lists 10 jobs.
		assertEquals(10, rows(list));
		box.findViewById(R.id.tv_apply_command).performClick();
		// Without a login, the apply button shows the login prompt instead of the confirm dialog.
		confirm(box.getString(R.string.favor_tips));

		loginOnForm(home);
		box.findViewById(R.id.tv_collect_command).performClick();
		confirm(box.getString(R.string.add_collect_tips)).findViewById(R.id.btn_dialog_quit_sure).performClick();
		// Confirming with no rows ticked gives a toast, and nothing is sent.
		assertEquals(box.getString(R.string.zw_no_selected_alert), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Ticking all 10 rows goes past the selection limit, which the test name gives as nine.
		for (int i = 0; i < 10; i++) {
			tick(list, i);
		}
		box.findViewById(R.id.tv_apply_command).performClick();
		confirm(box.getString(R.string.add_apply_tips)).findViewById(R.id.btn_dialog_quit_sure).performClick();
		assertEquals(box.getString(R.string.zw_selcted_limit_alert), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	static JobDetailActivity openFirstJob(MainActivity home) throws InterruptedException {
		((EditText) home.findViewById(R.id.search_keys)).setText("Java");
		ListView list = loaded(searchAll(home));
		// The first data row of the Java search opens the job detail with zwid 1.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = started();
		assertEquals("1", detail.getStringExtra("zwid"));
		JobDetailActivity job = AppRun.open(JobDetailActivity.class, detail);
		AppRun.until(() -> "江城软件有限公司".equals(((TextView) job.findViewById(R.id.jd_cname)).getText().toString()));
		return job;
	}

	@Test
	public void jobDetailAppliesAfterLoginAndOpensItsCompany() throws Exception {
		standin.StandInServer server = freshService();
		MainActivity home = AppRun.toHome();
		JobDetailActivity job = openFirstJob(home);
		assertEquals("Java软件工程师", ((TextView) job.findViewById(R.id.zwname)).getText().toString());
		job.findViewById(R.id.zwshengqing_button).performClick();
		confirm(job.getString(R.string.favor_tips));

		loginOnForm(home);
		// my applications stay open behind the job, and take the news of the new one
		home.findViewById(R.id.homepage_apply_view).performClick();
		AppRun.open(MyBoxActivity.class, started());
		job.findViewById(R.id.zwshengqing_button).performClick();
		confirm(job.getString(R.string.add_apply_tips)).findViewById(R.id.btn_dialog_quit_sure).performClick();
		// The apply result comes back as a toast, which is polled because the request is
		// asynchronous.
		AppRun.until(() -> job.getString(R.string.applying_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.db.where("apply", "uid", "1", "zwid", "1").size());
		job.findViewById(R.id.zwshoucan_button).performClick();
		confirm(job.getString(R.string.add_collect_tips)).findViewById(R.id.btn_dialog_quit_sure).performClick();
		AppRun.until(() -> server.db.where("favorite", "uid", "1").size() == 1);

		job.findViewById(R.id.companyLayout).performClick();
		Intent company = started();
		assertEquals(JobCompanyDescActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("1", company.getStringExtra("companyId"));

		// a job the service no longer lists
		JobDetailActivity gone = AppRun.open(JobDetailActivity.class, new Intent(job.getIntent()).putExtra("zwid", "999"));
		TextView message = (TextView) gone.findViewById(R.id.loading_express_msg);
		AppRun.until(() -> gone.getString(R.string.none_data_onclick).equals(message.getText().toString()));
	}

	@Test
	public void companyDetailListsItsJobsAndShowsItOnTheMap() throws Exception {
		AppRun.service();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), JobCompanyDescActivity.class)
				.putExtra("companyId", "1").putExtra("companyName", "江城软件有限公司");
		JobCompanyDescActivity company = AppRun.open(JobCompanyDescActivity.class, in);
		TextView name = (TextView) company.findViewById(R.id.graduate_title);
		AppRun.until(() -> "江城软件有限公司".equals(name.getText().toString()));

		company.findViewById(R.id.company_all).performClick();
		JobCompanyOtherListActivity others = AppRun.open(JobCompanyOtherListActivity.class, started());
		ListView jobs = (ListView) others.findViewById(R.id.otherjob_list);
		AppRun.until(() -> jobs.getAdapter() != null && rows(jobs) == 3);
		jobs.performItemClick(null, jobs.getHeaderViewsCount(), 0);
		Intent detail = started();
		// A row in the company's job list starts the detail with the company id and a job id of
		// its own.
		assertEquals("1", detail.getStringExtra("companyid"));
		assertNotNull(detail.getStringExtra("jobdetail_zwid"));

		company.findViewById(R.id.header4_rightTxt).performClick();
		// The property is set before the map opens and cleared in finally, so later tests run
		// without a location.
		System.setProperty("baidu.location", "30.5928,114.3055");
		try {
			EGMapActivity map = AppRun.open(EGMapActivity.class, started());
			AppRun.until(() -> map.companyPoint != null && !map.mapView.getOverlays().isEmpty());
			// The company's latitude is in millionths of a degree, as the map's point stores it.
			assertEquals(30512000, map.companyPoint.getLatitudeE6());
			AppRun.until(() -> map.myPoint != null);
			map.locationButton.performClick();
			// After the location button, the first overlay holds two items: the company point and
			// the user's point.
			assertEquals(2, ((com.baidu.mapapi.ItemizedOverlay) map.mapView.getOverlays().get(0)).size());
		} finally {
			System.clearProperty("baidu.location");
		}
	}

	@Test
	public void companyMapWithoutAFixSaysLocatingFailed() throws Exception {
		AppRun.service();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), EGMapActivity.class).putExtra("companyId", "1");
		EGMapActivity map = AppRun.open(EGMapActivity.class, in);
		AppRun.until(() -> map.companyPoint != null);
		map.locationButton.performClick();
		// With no baidu.location set, the paused clock is moved past the time the map waits for a
		// fix. Idling then runs the posted failure, which sets the failed text.
		org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(map.getString(R.string.is_getting_failed),
				((TextView) map.findViewById(R.id.loading_txt)).getText().toString());
	}

	@Test
	public void famousCompaniesPageToCompanyDetail() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		home.findViewById(R.id.mingqiLayout).performClick();
		CompanyRecruitmentActivity famous = AppRun.open(CompanyRecruitmentActivity.class, started());
		ListView list = (ListView) famous.findViewById(R.id.listView);
		// The famous-companies list shows two rows. Clicking a row's relative view opens that
		// company's detail.
		AppRun.until(() -> list.getAdapter() != null && rows(list) == 2);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.relative).performClick();
		Intent company = started();
		assertEquals(JobCompanyDescActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("1", company.getStringExtra("companyId"));
	}

	@Test
	public void chooseCityByProvinceOrByLocation() throws Exception {
		AppRun.service();
		AppRun.installDatabase();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CityChoosenActivity.class).putExtra("fromWhere", 1);
		CityChoosenActivity city = AppRun.open(CityChoosenActivity.class, in);
		// Before any location is read, the failed-location view shows the tips text.
		assertEquals(city.getString(R.string.citychoosen_tips),
				((TextView) city.findViewById(R.id.get_location_failed)).getText().toString());
		city.findViewById(R.id.select_by_province_btn).performClick();
		ListView regions = (ListView) city.findViewById(R.id.region_list);
		clickRegion(regions, "湖北");
		clickRegion(regions, "武汉");
		assertTrue(city.isFinishing());
		// Picking a province and then a city finishes the screen with cityChanged true and saves
		// cityId and cityName to preferences.
		assertTrue(shadowOf(city).getResultIntent().getBooleanExtra("cityChanged", false));
		assertEquals("420100", com.quaranor.cache.PrefUtil.getString(city, "cityId", ""));
		assertEquals("武汉", com.quaranor.cache.PrefUtil.getString(city, "cityName", ""));

		// With location permission stored and a location set, the reopened screen shows a GPS
		// choice.
		com.quaranor.cache.PrefUtil.putBoolean(city, "location_permission", true);
		System.setProperty("baidu.location", "22.5431,114.0579");
		try {
			CityChoosenActivity located = AppRun.open(CityChoosenActivity.class, in);
			View gps = located.findViewById(R.id.location_from_gps);
			AppRun.until(() -> gps.getVisibility() == View.VISIBLE);
			gps.performClick();
			// The GPS choice writes a new cityId. Preferences are shared, so it is read through
			// the first screen.
			assertEquals("440300", com.quaranor.cache.PrefUtil.getString(city, "cityId", ""));
		} finally {
			System.clearProperty("baidu.location");
		}
	}

	static void clickRegion(ListView list, String name) {
		// Works like pick, but on the city picker's region list. It throws when no row's selfName
		// matches.
		for (int i = 0; i < list.getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) list.getItemAtPosition(i);
			if (name.equals(c.getString(c.getColumnIndex("selfName")))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void pickerReturnsTradeWithLevelAndParent() throws Exception {
		AppRun.installDatabase();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchInfoChoosenActivity.class).putExtra("ItemType", "2");
		SearchInfoChoosenActivity chooser = AppRun.open(SearchInfoChoosenActivity.class, in);
		ListView list = (ListView) chooser.findViewById(R.id.history_list);
		// Clicking row 0 enters a top-level trade, and row 1 then picks one of its children. The
		// result carries Name, Level 1 and the parent's Pid.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		Intent back = shadowOf(chooser).getResultIntent();
		assertNotNull(back.getStringExtra("Name"));
		assertEquals("1", back.getStringExtra("Level"));
		assertNotNull(back.getStringExtra("Pid"));
	}
}
