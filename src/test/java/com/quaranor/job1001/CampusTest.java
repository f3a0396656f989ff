/*
 * Robolectric tests that drive the campus-talk and job-fair screens end to end against the
 * StandInServer returned by AppRun.service. Calendar reminders go through CalendarStandIn. Small
 * static helpers open the lists, find rows, log in and save reminders, and the tests chain them:
 * openList, then rows or talk, then openTalk, then addReminder. Each test then checks the server's
 * tables, the calendar provider, SharedPreferences, toasts and dialogs. Started intents are read
 * through JobSearchTest.started and opened by hand with AppRun.open. Results are handed back with
 * receiveResult, so a test must consume every screen start in the order the app makes them.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.calendar.MyCalendarActivity;
import com.quaranor.data.Profile;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calendar.CalendarStandIn;
import standin.StandInServer;

/** Campus talks and job fairs, their detail, reminders, schedule, history, subscriptions and my school. */
@RunWith(RobolectricTestRunner.class)
public class CampusTest {
	/**
	 * Kept so tests can read the rows the app's requests leave in server.db, such as subscribe and
	 * schedule.
	 */
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Runs before every test. It gives the app a fresh server and registers CalendarStandIn
		// under the authority com.android.calendar, so both the app's calendar writes and the
		// tests' queries reach it.
		server = AppRun.service();
		Robolectric.setupContentProvider(CalendarStandIn.class, "com.android.calendar");
		// push switched off in the settings, so logging in starts no push service
		com.quaranor.cache.PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "needPush", false);
	}

	/** The device's calendar account, which the stand-in provider starts without. */
	static void addCalendar() {
		// Tests that save a reminder call this first. reminderNeedsACalendar leaves it out to
		// reach the no-calendar branch.
		ContentValues v = new ContentValues();
		v.put("account_type", "LOCAL");
		v.put("name", "me");
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.calendar/calendars"), v);
	}

	static void idle() {
		// Advances the main looper by 100 ms so posted UI work and callbacks run before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Rows of a talks/fairs list once loaded. */
	static ListView rows(Activity list) throws InterruptedException {
		// Waits until the adapter holds at least one Profile. If a list never loads, AppRun.until
		// never sees its condition met.
		ListView view = (ListView) list.findViewById(R.id.data_list);
		AppRun.until(() -> !titles(view).isEmpty());
		return view;
	}

	/** Opens the talks (0) or fairs (1) list from the home grid. */
	static GraduateActivity openList(int position) throws Exception {
		MainActivity home = AppRun.toHome();
		GridView grid = (GridView) home.findViewById(R.id.homepage_gridview);
		// The view passed is null, so the grid's item listener gets only the position and id.
		// Position 0 is the talks list and 1 is the fairs list.
		grid.performItemClick(null, position, position);
		Intent list = JobSearchTest.started();
		// The started intent must carry the tapped position as graduateType; -1 means the extra
		// was missing.
		assertEquals(position, list.getIntExtra("graduateType", -1));
		return AppRun.open(GraduateActivity.class, list);
	}

	/**
	 * Matches a row by the string getPhone returns, which titles also uses as the title. When no
	 * row matches it throws, so a missing seed row fails loudly.
	 */
	static Profile talk(GraduateActivity list, String title) throws InterruptedException {
		ListView view = rows(list);
		for (int i = 0; i < view.getCount(); i++)
			if (view.getItemAtPosition(i) instanceof Profile && title.equals(((Profile) view.getItemAtPosition(i)).getPhone()))
				return (Profile) view.getItemAtPosition(i);
		throw new AssertionError("no row " + title);
	}

	/** The titles of the talks/fairs a list shows. */
	static java.util.List<String> titles(ListView view) {
		java.util.List<String> out = new java.util.ArrayList<>();
		// Reads the adapter rather than child views, so rows that are not laid out still count.
		// Items that are not Profile are skipped.
		android.widget.Adapter rows = view.getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) instanceof Profile)
				out.add(((Profile) rows.getItem(i)).getPhone());
		return out;
	}

	@Test
	public void talksListFromHomeGridFiltersByKeyword() throws Exception {
		GraduateActivity list = openList(0);
		ListView view = rows(list);
		// The list order is the order the server returns the seeded talks.
		assertEquals(java.util.Arrays.asList("江城软件2017校园宣讲会", "汇金银行管理培训生宣讲会", "东方云科技校园宣讲会", "南方证券校园宣讲会"), titles(view));
		EditText keys = (EditText) list.findViewById(R.id.search_keys);
		keys.setText("汇金");
		// The search runs on the Enter key event, not on text change, so setText alone leaves the
		// list as it was.
		keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppRun.until(() -> titles(view).size() == 1);
		assertEquals("汇金银行管理培训生宣讲会", titles(view).get(0));
	}

	/** Logs the seed's test user in as the login form does. */
	static void login(Activity activity) throws InterruptedException {
		// Uses an empty callback; the end of login is detected on the next line instead.
		new com.quaranor.job1001.listener.LoginManager(activity, (ok, data) -> { }).login("test", "123456");
		com.quaranor.application.EGApplication app = (com.quaranor.application.EGApplication) activity.getApplication();
		// Treats mNetworkHelper.isVisible() turning true as login having finished.
		AppRun.until(() -> app.mNetworkHelper.isVisible());
	}

	/** Logs the seed's test user in, then opens the detail of a talk from the talks list. */
	static GraduateDetailActivity openTalk(String title) throws Exception {
		GraduateActivity list = openList(0);
		login(list);
		ListView view = rows(list);
		Profile row = talk(list, title);
		// Finds the position of the exact Profile instance talk returned, then clicks that
		// position, which starts the detail screen.
		for (int i = 0; i < view.getCount(); i++)
			if (view.getItemAtPosition(i) == row)
				view.performItemClick(null, i, i);
		Intent detail = JobSearchTest.started();
		assertEquals(GraduateDetailActivity.class.getName(), detail.getComponent().getClassName());
		GraduateDetailActivity screen = AppRun.open(GraduateDetailActivity.class, detail);
		// getBirthday is null until the detail request returns. The next test shows that it then
		// holds the talk's HTML contents.
		AppRun.until(() -> screen.detail.getBirthday() != null);
		return screen;
	}

	@Test
	public void talkDetailKeepsHistorySubscribesSchoolAndJoins() throws Exception {
		GraduateDetailActivity detail = openTalk("江城软件2017校园宣讲会");
		assertEquals("江城软件有限公司", ((TextView) detail.findViewById(R.id.company_name)).getText().toString());
		assertEquals("<p>招聘Java软件工程师、测试工程师。</p>", detail.detail.getBirthday());
		// Opening the detail as user 1 records talk 1 in the local history.
		assertTrue(new com.quaranor.database.HistoryDao(detail).isRecorded("1", "1"));
		// subscribe the talk's school
		detail.findViewById(R.id.schoolName).performClick();
		// Clicking the school name shows a confirm dialog titled with the school, which the test
		// reads back.
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("武汉大学", ((TextView) confirm.findViewById(R.id.tv_dialog_quit_title)).getText().toString());
		assertEquals(detail.getString(R.string.add_order_tips), ((TextView) confirm.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		confirm.findViewById(R.id.btn_dialog_quit_sure).performClick();
		// The subscription is written on the server asynchronously, so the test waits for the row
		// before checking its sId.
		AppRun.until(() -> !server.db.where("subscribe", "personId", "1", "sname", "武汉大学").isEmpty());
		assertEquals("1", server.db.where("subscribe", "personId", "1", "sname", "武汉大学").get(0).get("sId"));
		// join it with the device id
		detail.findViewById(R.id.add_layout).performClick();
		// Gives the join request 1.5 s of looper time to be sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		String device = detail.getSharedPreferences("client_preferences", 0).getString("DEVICE_ID", "");
		// The join is tied to the device id stored in client_preferences, not to the user. The
		// test waits for getGender to become "1" after the join, then expects a schedule row for
		// that device, kind xjh and event id 1.
		AppRun.until(() -> "1".equals(detail.detail.getGender()));
		assertFalse(server.db.where("schedule", "who", device, "kind", "xjh", "eid", "1").isEmpty());
	}

	@Test
	public void detailAsksGuestsToLogIn() throws Exception {
		// Uses the fairs list and skips login, so the detail screen sees a guest.
		GraduateActivity list = openList(1);
		ListView view = rows(list);
		assertEquals("武汉高校春季双选会", titles(view).get(0));
		Intent open = new Intent(list, GraduateDetailActivity.class).putExtra("detailInfo", talk(list, "武汉高校春季双选会"));
		GraduateDetailActivity detail = AppRun.open(GraduateDetailActivity.class, open);
		// Calls JobSearchTest.started until it returns null, so that the assertNull below sees
		// only starts caused by the click.
		while (JobSearchTest.started() != null) {
		}
		detail.findViewById(R.id.gz_btn).performClick();
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		// For a guest, the reminder button shows the favor_tips dialog and starts nothing.
		assertEquals(detail.getString(R.string.favor_tips), ((TextView) ask.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		assertNull(JobSearchTest.started());
	}

	/** Detail → reminder form → save: the event is in the calendar, the talk in my schedule. */
	static Intent addReminder(GraduateDetailActivity detail) throws Exception {
		detail.findViewById(R.id.gz_btn).performClick();
		Intent form = JobSearchTest.started();
		// gz_btn starts MyCalendarActivity, the reminder form, which the test opens with that
		// intent.
		MyCalendarActivity calendar = AppRun.open(MyCalendarActivity.class, form);
		// Saving finishes the form. Its result intent, which carries eventId, is then delivered to
		// the detail screen under the same request intent so the detail can store it.
		calendar.findViewById(R.id.header4_rightBtn).performClick();
		assertTrue(calendar.isFinishing());
		Intent result = shadowOf(calendar).getResultIntent();
		shadowOf(detail).receiveResult(form, Activity.RESULT_OK, result);
		return result;
	}

	@Test
	public void reminderGoesToCalendarScheduleAndHomeCountdown() throws Exception {
		addCalendar();
		// a talk that starts within the two hours the countdown shows
		String soon = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 3600_000L));
		// Added for this test only. It is removed at the end by identity with the map that insert
		// returned.
		Map<String, String> added = server.db.insert("xjh", "id", "title", "汇金银行临时宣讲会", "sid", "4", "cid", "3", "sdate", soon, "addr", "武汉大学报告厅",
				"regionid", "420111", "contents", "<p>临时加场。</p>", "addtime", soon);
		GraduateDetailActivity detail = openTalk("汇金银行临时宣讲会");
		// Before a reminder exists, the button reads add_event.
		assertEquals(detail.getString(R.string.add_event), ((TextView) detail.findViewById(R.id.gz_btn)).getText().toString());
		long eventId = addReminder(detail).getLongExtra("eventId", 0);
		android.database.Cursor event = detail.getContentResolver().query(Uri.parse("content://com.android.calendar/events/" + eventId), null, null, null, null);
		assertTrue(event.moveToFirst());
		// Checked with startsWith, because the event title only has to begin with the talk title.
		assertTrue(event.getString(event.getColumnIndex("title")).startsWith("汇金银行临时宣讲会"));
		assertEquals("武汉大学报告厅", event.getString(event.getColumnIndex("eventLocation")));
		assertEquals(java.util.TimeZone.getDefault().getID(), event.getString(event.getColumnIndex("eventTimezone")));
		event.close();
		// FavorDao links user "1" and the talk's name to the calendar event id saved for it.
		assertEquals(String.valueOf(eventId), new com.quaranor.database.FavorDao(detail, null).getEventId("1", detail.detail.getName()));
		// the home screen counts down to it and opens its detail
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView company = (TextView) home.findViewById(R.id.homepage_remind_company);
		AppRun.until(() -> company.getText().toString().startsWith("汇金银行"));
		assertTrue(home.findViewById(R.id.remind_layout).isShown());
		home.findViewById(R.id.remind_layout).performClick();
		// Tapping the countdown opens the detail with the same talk as its detailInfo extra.
		Profile opened = (Profile) JobSearchTest.started().getSerializableExtra("detailInfo");
		assertEquals(detail.detail.getName(), opened.getName());
		server.db.delete("xjh", r -> r == added);
	}

	@Test
	public void reminderNeedsACalendar() throws Exception {
		// addCalendar is not called, so the provider holds no calendar account.
		GraduateDetailActivity detail = openTalk("东方云科技校园宣讲会");
		detail.findViewById(R.id.gz_btn).performClick();
		MyCalendarActivity calendar = AppRun.open(MyCalendarActivity.class, JobSearchTest.started());
		calendar.findViewById(R.id.save).performClick();
		// Saving with no calendar shows the no_calendar_found toast and keeps the form open.
		assertEquals(detail.getString(R.string.no_calendar_found), ShadowToast.getTextOfLatestToast());
		assertFalse(calendar.isFinishing());
	}

	@Test
	public void scheduleListsSavedTalksAndDeletesTheirEvents() throws Exception {
		addCalendar();
		GraduateDetailActivity detail = openTalk("南方证券校园宣讲会");
		long eventId = addReminder(detail).getLongExtra("eventId", 0);
		// FavorActivity with type 3 is the schedule list that the reminder fills.
		FavorActivity schedule = AppRun.open(FavorActivity.class, new Intent().putExtra("type", 3));
		ListView list = (ListView) schedule.findViewById(R.id.history_list);
		assertEquals(java.util.Arrays.asList("南方证券校园宣讲会"), titles(list));
		// a row's context item deletes it and its event, and opens nothing else
		while (JobSearchTest.started() != null) {
		}
		// Deletes through the context-menu path with menu item id 1 at position 1, for the only
		// row. The row and its calendar event must both go, and no screen is started.
		schedule.onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, deleteRow(1));
		assertTrue(titles(list).isEmpty());
		assertFalse(hasEvent(eventId));
		assertNull(JobSearchTest.started());
		// the menu's clear empties the schedule with its events
		GraduateDetailActivity reopened = AppRun.open(GraduateDetailActivity.class, detail.getIntent());
		AppRun.until(() -> reopened.detail.getBirthday() != null);
		eventId = addReminder(reopened).getLongExtra("eventId", 0);
		schedule = AppRun.open(FavorActivity.class, new Intent().putExtra("type", 3));
		list = (ListView) schedule.findViewById(R.id.history_list);
		assertEquals(1, titles(list).size());
		// Menu item 0 clears the whole schedule and its events. On an already empty schedule it
		// only toasts none_favor.
		shadowOf(schedule).clickMenuItem(0);
		assertTrue(titles(list).isEmpty());
		assertFalse(hasEvent(eventId));
		shadowOf(schedule).clickMenuItem(0);
		assertEquals(schedule.getString(R.string.none_favor), ShadowToast.getTextOfLatestToast());
	}

	static boolean hasEvent(long eventId) {
		// moveToFirst is false when the provider holds no event with that id, so this is false
		// once the event is deleted.
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://com.android.calendar/events/" + eventId), null, null, null, null).moveToFirst();
	}

	/** Clicks the row of a region/school list (Reminder rows) that shows the given name. */
	static void pickRow(ListView list, String name) {
		// Rows are Reminder items named by getContent. A fresh row view is passed because the
		// list's click listener may read the clicked view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof com.quaranor.data.Reminder && name.equals(((com.quaranor.data.Reminder) row).getContent())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// Reached only when no Reminder row shows the name.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void subscribeSchoolThenSeeItsTalksAndDeleteIt() throws Exception {
		MainActivity home = AppRun.toHome();
		login(home);
		MyOrderListActivity orders = AppRun.open(MyOrderListActivity.class, new Intent());
		ListView list = (ListView) orders.findViewById(R.id.user_order_list);
		idle();
		// With no subscriptions, the edit button toasts modify_order_failed.
		orders.findViewById(R.id.header4_rightBtn).performClick();
		assertEquals(orders.getString(R.string.modify_order_failed), ShadowToast.getTextOfLatestToast());
		orders.findViewById(R.id.add_order).performClick();
		Intent addIntent = JobSearchTest.started();
		AddOrderActivity add = AppRun.open(AddOrderActivity.class, addIntent);
		ListView menu = (ListView) add.findViewById(R.id.add_order_listview);
		// Each pick moves the add-subscription menu one level down: presentation, then school,
		// then province, then city. The city pick starts OrderDetailActivity with cityId 420100.
		pickRow(menu, add.getString(R.string.presentation));
		pickRow(menu, add.getString(R.string.school));
		pickRow(menu, "湖北");
		pickRow(menu, "武汉");
		Intent detailIntent = JobSearchTest.started();
		assertEquals("420100", detailIntent.getStringExtra("cityId"));
		OrderDetailActivity detail = AppRun.open(OrderDetailActivity.class, detailIntent);
		ListView schools = (ListView) detail.findViewById(R.id.add_order_listview);
		AppRun.until(() -> schools.getAdapter().getCount() > 0);
		detail.findViewById(R.id.header4_rightBtn).performClick();
		// Saving before any school is picked toasts select_one_atleast.
		assertEquals(detail.getString(R.string.select_one_atleast), ShadowToast.getTextOfLatestToast());
		pickRow(schools, "华中科技大学");
		idle();
		detail.findViewById(R.id.header4_rightBtn).performClick();
		AppRun.until(detail::isFinishing);
		// Results are passed up by hand from school list to add screen to subscription list, each
		// under the intent that started it. The add screen finishes once it gets its result.
		shadowOf(add).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertTrue(add.isFinishing());
		shadowOf(orders).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		idle();
		// The first item after the headers is the new subscription as a Map. The server stores it
		// with sId "2" for this school.
		Map<String, String> added = (Map<String, String>) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("华中科技大学", added.get("school_name"));
		assertEquals("2", server.db.where("subscribe", "personId", "1", "sname", "华中科技大学").get(0).get("sId"));
		// the subscription's talks
		MyOrderListActivity again = AppRun.open(MyOrderListActivity.class, new Intent());
		ListView listed = (ListView) again.findViewById(R.id.user_order_list);
		// Waits until the reopened list holds more than its header and footer views, which means
		// at least one subscription row.
		AppRun.until(() -> listed.getAdapter().getCount() > listed.getHeaderViewsCount() + listed.getFooterViewsCount());
		int first = listed.getHeaderViewsCount();
		listed.performItemClick(null, first, first);
		OrderBoxActivity box = AppRun.open(OrderBoxActivity.class, JobSearchTest.started());
		// The subscription's talks screen must list a talk held at that school.
		AppRun.until(() -> titles((ListView) box.findViewById(R.id.data_list)).contains("东方云科技校园宣讲会"));
		// delete it
		again.findViewById(R.id.header4_rightBtn).performClick();
		idle();
		listed.getAdapter().getView(first, null, listed).findViewById(R.id.order_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_quit_sure).performClick();
		AppRun.until(() -> server.db.where("subscribe", "personId", "1", "sname", "华中科技大学").isEmpty());
	}

	@Test
	public void pickMySchoolFromHomeThenSeeItsTalks() throws Exception {
		MainActivity home = AppRun.toHome();
		home.findViewById(R.id.content_frame).findViewById(R.id.tv_homepage_address).performClick();
		// Cancelling the dialog that appears after tapping the address starts the region list with
		// type 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_quit_cancel).performClick();
		Intent regionsIntent = JobSearchTest.started();
		assertEquals(0, regionsIntent.getIntExtra("type", -1));
		SchoolFragmentListActivity regions = AppRun.open(SchoolFragmentListActivity.class, regionsIntent);
		ListView regionList = (ListView) regions.findViewById(R.id.add_order_listview);
		pickRow(regionList, "湖北");
		pickRow(regionList, "武汉");
		SchoolFragmentListActivity schools = AppRun.open(SchoolFragmentListActivity.class, JobSearchTest.started());
		ListView schoolList = (ListView) schools.findViewById(R.id.job_listView);
		// The school list is ready once it holds more than its header views plus one item.
		AppRun.until(() -> schoolList.getAdapter().getCount() > schoolList.getHeaderViewsCount() + 1);
		pickRow(schoolList, "武汉大学");
		// Picking a school finishes both list screens. It also saves the school name, id "1" and
		// city "420100" to preferences, which a freshly built home screen then shows.
		idle();
		assertTrue(schools.isFinishing());
		assertTrue(regions.isFinishing());
		assertEquals("武汉大学", com.quaranor.cache.PrefUtil.getString(home, "homepage_schoolname", ""));
		assertEquals("1", com.quaranor.cache.PrefUtil.getString(home, "homepage_schoolid", ""));
		assertEquals("420100", com.quaranor.cache.PrefUtil.getString(home, "schoolLocation", ""));
		assertEquals("武汉大学", ((TextView) home.findViewById(R.id.person_center_my_school_name)).getText().toString());
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("武汉大学", ((TextView) again.findViewById(R.id.tv_homepage_address)).getText().toString());
		// my school's talks
		SchoolXjhActivity talks = AppRun.open(SchoolXjhActivity.class, new Intent());
		assertEquals("武汉大学", ((TextView) talks.findViewById(R.id.activity_title)).getText().toString());
		android.view.ViewGroup pager = (android.view.ViewGroup) talks.findViewById(R.id.school_viewpager);
		// The talks live in the pager's first page, which must list only the school's one seeded
		// talk.
		ListView talkList = (ListView) pager.getChildAt(0).findViewById(R.id.data_list);
		AppRun.until(() -> !titles(talkList).isEmpty());
		assertEquals(java.util.Arrays.asList("江城软件2017校园宣讲会"), titles(talkList));
	}

	/** The "delete" item of a list's long-press menu, for the row at the given list position. */
	static android.view.MenuItem deleteRow(int position) {
		// Stands in for the long-press menu's item with id 1. getMenuInfo gives the target
		// position, as the activities' context-menu handlers read it.
		return new org.robolectric.fakes.RoboMenuItem(1) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return new android.widget.AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	@Test
	public void recentlyViewedFromScheduleMenuDeletesRows() throws Exception {
		GraduateDetailActivity detail = openTalk("江城软件2017校园宣讲会");
		// The schedule is empty here, because viewing a talk adds it to history only.
		FavorActivity schedule = AppRun.open(FavorActivity.class, new Intent().putExtra("type", 3));
		ListView empty = (ListView) schedule.findViewById(R.id.history_list);
		assertTrue(titles(empty).isEmpty());
		while (JobSearchTest.started() != null) {
		}
		// Menu item 2 of the schedule opens HistoryActivity.
		shadowOf(schedule).clickMenuItem(2);
		Intent opened = JobSearchTest.started();
		assertEquals(HistoryActivity.class.getName(), opened.getComponent().getClassName());
		HistoryActivity history = AppRun.open(HistoryActivity.class, opened);
		ListView list = (ListView) history.findViewById(R.id.history_list);
		assertEquals(java.util.Arrays.asList("江城软件2017校园宣讲会"), titles(list));
		// Deleting the history row also removes the local record that opening the detail wrote.
		// Clearing the now empty list toasts none_history.
		history.onContextItemSelected(deleteRow(1));
		assertTrue(titles(list).isEmpty());
		assertFalse(new com.quaranor.database.HistoryDao(detail).isRecorded("1", "1"));
		shadowOf(history).clickMenuItem(0);
		assertEquals(history.getString(R.string.none_history), ShadowToast.getTextOfLatestToast());
	}
}
