/*
 * Robolectric tests that drive the nearby-jobs map, the talent-market map and the part-time job
 * list through their screens, as a user would. The server that AppRun.service() starts answers the
 * requests, and the database is dropped before every test. A location fix is given only by setting
 * the "baidu.location" system property before the screen opens, and teardown clears that property.
 * openNearbyMap, lastOverlay and tapItem build the map flows, while the JobSearchTest helpers
 * supply the launched intents, the loaded list and its row count. Navigation goes by intent: each
 * click's launched intent is handed to AppRun.open to create the next screen.
 */
package com.quaranor.job1001;

import static com.quaranor.job1001.AppRun.until;
import static com.quaranor.job1001.JobSearchTest.confirm;
import static com.quaranor.job1001.JobSearchTest.loaded;
import static com.quaranor.job1001.JobSearchTest.rows;
import static com.quaranor.job1001.JobSearchTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.quaranor.cache.PrefUtil;
import com.quaranor.database.RecordDao;
import com.quaranor.v1_1.nearbysearch.NearByJobListActivity;
import com.quaranor.v1_1.nearbysearch.NearByMapActivity;
import com.quaranor.v1_1.nearbysearch.NearBySearchActivity;
import com.quaranor.v1_1.partjob.PartJobMainActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Nearby jobs on a map, talent markets, part-time jobs. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/**
	 * Tests that need the installed database call AppRun.installDatabase themselves, so none of
	 * them sees rows written by an earlier test.
	 */
	@Before
	public void dropDatabaseLeftovers() {
		AppRun.dropDatabase();
	}

	/**
	 * Without this, a fix set by one test would reach later ones, and
	 * nearbyMapWithoutNetworkOrFixSaysSo depends on no fix being present.
	 */
	@After
	public void noFix() {
		System.clearProperty("baidu.location");
	}

	/** Taps the map where the overlay draws its item, as a finger would. */
	static void tapItem(MapView map, ItemizedOverlay overlay, int index) throws Exception {
		// getDeclaredMethod also finds a non-public toPixels, and setAccessible lets it be invoked
		// either way; the projection uses the map's current center and zoom, so the pins must
		// already be placed.
		Method toPixels = MapView.class.getDeclaredMethod("toPixels", GeoPoint.class);
		toPixels.setAccessible(true);
		Point p = (Point) toPixels.invoke(map, overlay.getItem(index).getPoint());
		// DOWN and UP share one timestamp and one point, so the map sees a tap with no movement
		// and no long press.
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
	}

	/**
	 * Returns null for a map with no overlays; otherwise the last overlay is cast, so it must be
	 * an ItemizedOverlay or a ClassCastException follows.
	 */
	static ItemizedOverlay lastOverlay(MapView map) {
		List<Overlay> overlays = map.getOverlays();
		return overlays.isEmpty() ? null : (ItemizedOverlay) overlays.get(overlays.size() - 1);
	}

	static NearByMapActivity openNearbyMap() throws Exception {
		// The path is home, then the nearby tile, then the search form, whose search button opens
		// the map with the form's intent.
		MainActivity home = AppRun.toHome();
		home.findViewById(R.id.nearByLayout).performClick();
		NearBySearchActivity search = AppRun.open(NearBySearchActivity.class, started());
		search.findViewById(R.id.searchBtn).performClick();
		return AppRun.open(NearByMapActivity.class, started());
	}

	@Test
	public void nearbyCompaniesOnTheMapLeadToTheirJobs() throws Exception {
		AppRun.service();
		// The property is set before openNearbyMap, because the map reads the fix while it is
		// being created.
		System.setProperty("baidu.location", "30.5300,114.3900");
		NearByMapActivity map = openNearbyMap();
		MapView mapView = (MapView) map.findViewById(R.id.eg_MapView);
		// The pins overlay is added last, so lastOverlay picks it once the count reaches two.
		until(() -> mapView.getOverlays().size() == 2);
		ItemizedOverlay pins = lastOverlay(mapView);
		assertEquals(1, pins.size());
		assertEquals("江城软件有限公司", pins.getItem(0).getTitle());
		// Launches left over from opening the screens are cleared, so the next started() returns
		// the intent from the bubble click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tapItem(mapView, pins, 0);
		assertEquals("江城软件有限公司", ((TextView) map.findViewById(R.id.map_bubbleTitle)).getText().toString());
		((View) map.findViewById(R.id.map_bubbleTitle).getParent()).performClick();
		// The job list is keyed by the uid extra, here "1", the only company near the given fix.
		Intent list = started();
		assertEquals("1", list.getStringExtra("uid"));
		NearByJobListActivity jobs = AppRun.open(NearByJobListActivity.class, list);
		ListView rowsView = loaded(jobs);
		assertEquals(3, rows(rowsView));
		// The item position is offset by the header count, so this clicks the first data row; the
		// detail intent carries that job's companyid.
		rowsView.performItemClick(null, rowsView.getHeaderViewsCount(), 0);
		Intent detail = started();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("companyid"));
	}

	@Test
	public void nearbyMapWithoutNetworkOrFixSaysSo() throws Exception {
		AppRun.service();
		// No fix property is set, so locating fails on its own and the status shows
		// is_getting_failed.
		NearByMapActivity map = openNearbyMap();
		TextView status = (TextView) map.findViewById(R.id.loading_txt);
		assertEquals(map.getString(R.string.is_getting_failed), status.getText().toString());
		View locate = map.findViewById(R.id.header4_rightImg);
		// The first tap restarts locating; a second tap straight after it is refused with
		// request_too_frequent, so the two taps must not have time passing between them.
		locate.performClick();
		assertEquals(map.getString(R.string.is_getting_location), status.getText().toString());
		locate.performClick();
		assertEquals(map.getString(R.string.request_too_frequent), status.getText().toString());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi and mobile are both marked DISCONNECTED, so a newly created map sees no network at
		// all.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					NetworkInfo.State.DISCONNECTED));
		}
		// The copy keeps the original extras, so both reopenings differ from the first screen only
		// in network state.
		Intent again = new Intent(map.getIntent());
		NearByMapActivity offline = AppRun.open(NearByMapActivity.class, again);
		confirm(offline.getString(R.string.net_is_enable));
		// a device without mobile data
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		confirm(AppRun.open(NearByMapActivity.class, again).getString(R.string.net_is_enable));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void talentMarketsOfTheLocatedCityAndAMarketsPhone() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		// The go_back button inside the second menu frame is the entry to the talent market.
		home.findViewById(R.id.menu_frame_two).findViewById(R.id.go_back).performClick();
		Intent marketIntent = started();
		assertEquals(TalentMarketActivity.class.getName(), marketIntent.getComponent().getClassName());
		// The fix is set after the home screen and before the market opens, so only the market
		// reads it.
		System.setProperty("baidu.location", "30.5928,114.3055");
		TalentMarketActivity market = AppRun.open(TalentMarketActivity.class, marketIntent);
		// Confirming the location dialog stores location_permission as true, which the next
		// assertion checks.
		confirm(market.getString(R.string.location_message)).findViewById(R.id.btn_dialog_quit_sure).performClick();
		assertTrue(PrefUtil.getBoolean(market, "location_permission", false));
		MapView mapView = (MapView) market.findViewById(R.id.eg_MapView);
		// Two market pins appear for this fix, and the city name saved in prefs is derived from
		// the same fix.
		until(() -> lastOverlay(mapView).size() == 2);
		assertEquals("武汉", PrefUtil.getString(market, "cityName", ""));
		tapItem(mapView, lastOverlay(mapView), 0);
		((View) market.findViewById(R.id.map_bubbleTitle).getParent()).performClick();
		// The phone row lives in a window other than the activity's own, so every root view known
		// to WindowManagerGlobal is searched through its mViews field; if several match, the last
		// one wins.
		View tel = null;
		for (View root : (List<View>) org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
			if (root.findViewById(R.id.tel_img) != null) {
				tel = root.findViewById(R.id.tel_img);
			}
		}
		// The number is displayed with parentheses, while the dial intent below carries a
		// hyphenated tel: URI, so the screen converts between the two forms.
		assertEquals("(027)87654321", ((TextView) tel.getRootView().findViewById(R.id.text_tel)).getText().toString());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tel.performClick();
		// The first entry of the alert dialog is the one that dials.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:027-87654321", dial.getDataString());
	}

	@Test
	public void talentMarketsWithoutAFixSayLocatingFailed() throws Exception {
		AppRun.service();
		// The market needs the installed database, and the preset permission means no location
		// dialog is shown.
		AppRun.installDatabase();
		PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "location_permission", true);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TalentMarketActivity.class);
		TalentMarketActivity market = AppRun.open(TalentMarketActivity.class, in);
		TextView status = (TextView) market.findViewById(R.id.loading_txt);
		// With no fix property, the status eventually reads is_getting_failed2; until polls
		// because the failure arrives asynchronously.
		until(() -> market.getString(R.string.is_getting_failed2).equals(status.getText().toString()));
	}

	@Test
	public void partTimeJobsOfTheCityByKeywordMarkViewedRows() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		home.findViewById(R.id.shixiLayout).performClick();
		PartJobMainActivity partJobs = AppRun.open(PartJobMainActivity.class, started());
		ListView list = loaded(partJobs);
		assertEquals(3, rows(list));
		EditText keys = (EditText) partJobs.findViewById(R.id.search_keys);
		keys.setText("电商");
		// Only an ENTER key-down starts the search, and the single match has zwid "8".
		keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> rows(list) == 1 && "8".equals(((java.util.Map<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount())).get("zwid")));
		// The keyword is cleared, so the city search that follows is not narrowed by it.
		keys.setText("");

		partJobs.findViewById(R.id.header4_rightBtn).performClick();
		Intent cityIntent = started();
		// fromWhere 1 marks the part-time job screen as the caller of the city picker.
		assertEquals(1, cityIntent.getIntExtra("fromWhere", 0));
		// The picker lists provinces and cities, so the database is installed just before it
		// opens.
		AppRun.installDatabase();
		CityChoosenActivity city = AppRun.open(CityChoosenActivity.class, cityIntent);
		city.findViewById(R.id.select_by_province_btn).performClick();
		JobSearchTest.clickRegion((ListView) city.findViewById(R.id.region_list), "湖北");
		JobSearchTest.clickRegion((ListView) city.findViewById(R.id.region_list), "武汉");
		// Robolectric does not deliver activity results by itself, so the picker's result intent
		// is handed to the part-time screen here.
		shadowOf(partJobs).receiveResult(cityIntent, android.app.Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals("武汉", ((TextView) partJobs.findViewById(R.id.header4_rightBtn)).getText().toString());
		until(() -> rows(list) == 1 && "2".equals(((java.util.Map<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount())).get("zwid")));
		// Opening a row records the view: RecordDao then holds zwid "2" with kind 1, and the DAO
		// is closed after the check.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = started();
		assertEquals("2", detail.getStringExtra("zwid"));
		RecordDao read = new RecordDao(partJobs);
		assertTrue(read.exists("2", 1));
		read.close();
	}
}
