/*
 * Shows the user's position and nearby job markers on a Baidu map. onCreate sets up the views and
 * the application-wide map manager, then starts a location request. A usable fix in
 * MapLocationListener stores latitude and longitude, draws the user marker and requests page 0 of
 * jobs. The job request is guarded by the loading flag, and its answer reaches
 * SearchResultCallback, which parses the page into markers, sets the header button state and, on
 * success, writes the result count to the search history row. The header button's Integer tag
 * decides what a click does: 0 relocates, 1 retries the current page, 2 asks for the next page.
 */
package com.quaranor.v1_1.nearbysearch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.MapUtil;
import com.quaranor.cache.NumberParser;
import com.quaranor.database.SearchHistoryDao;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.map.BubbleOverlay;
import com.quaranor.net.ApiRequests;
import com.quaranor.tabs.SingleIntCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearByMapActivity extends MapActivity implements View.OnClickListener, SingleIntCallback {
	/**
	 * Header button whose Integer tag (0, 1 or 2) selects the action in onClick; updateRightButton
	 * switches its icon, tag and visibility.
	 */
	private ImageView rightImageButton;
	/**
	 * Last accepted fix in decimal degrees, sent with every job search; both stay 0 until the
	 * first usable fix arrives.
	 */
	private double longitude;
	private double latitude;

	private View popView = null;
	private MapView mapView = null;
	private LocationClient locationClient = null;

	/**
	 * Rows of the latest parsed page, cleared at the start of each parse; its size is what gets
	 * written to the search history row.
	 */
	ArrayList<HashMap<String, String>> nearbyResults = null;
	private BubbleOverlay jobOverlay = null;
	private ArrayList<OverlayItem> overlayItems = null;
	/**
	 * Filled from the response's pageparam sums and pages; both 0 means the search found nothing.
	 */
	private int totalCount = 0;
	private int pageCount = 0;
	private int currentPage = 0;
	/**
	 * Replaced on every request by the rowId intent extra, which defaults to 0, so the -1 check in
	 * SearchResultCallback only skips the history update when the intent itself carries -1.
	 */
	private long rowId = -1;
	private MapLocationListener locationListener = null;
	private MapCompanyRequester nearbyRequester = null;
	private ResultCallback searchCallback = null;
	/**
	 * Set when a job request starts and cleared in both branches of SearchResultCallback; while it
	 * is set, requestNearbyJobs returns without doing anything.
	 */
	private boolean loading = false;

	private Drawable selectPointIcon = null;
	private Drawable userLocationIcon = null;
	private Drawable locationIcon = null;
	private Drawable reloadIcon = null;
	private TextView loadingText = null;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eg_mapactivity_layout);
		initViews();
		searchCallback = new SearchResultCallback();
		startLocation();
	}

	/**
	 * Wi-Fi is checked first, then mobile data, whose entry may be null on devices without a
	 * mobile network.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	private void startLocation() {
		loadingText.setText(R.string.is_getting_location);
		// With no network no client is created; dialog 1 is shown and the header button is
		// revealed so the user can try again.
		if (!isNetworkAvailable()) {
			showDialog(1);
			rightImageButton.setVisibility(View.VISIBLE);
			return;
		}

		// Each call builds a new client and listener; refreshLocation comes back here when there
		// is no client or the client reports codes 1 or 2.
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("ElanwGraduate");
		locationClient.setLocOption(option);
		locationListener = new MapLocationListener();
		locationClient.registerLocationListener(locationListener);
		// Toggles the client: a running client is stopped, otherwise it is started and its fixes
		// go to MapLocationListener.
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			} else {
				locationClient.start();
			}
		}
	}

	/**
	 * Builds the search parameters from the intent's bundle and the stored coordinates, then sends
	 * them through one requester created on first use.
	 */
	private void requestNearbyJobs(int page) {
		if (!loading) {
			loadingText.setText(R.string.get_nearby_job);
			JSONObject params = null;
			loading = true;
			// The page is recorded before sending so the retry and next-page actions in onClick
			// know which page was last asked for.
			currentPage = page;
			Intent data = getIntent();
			Bundle paramBid = data.getBundleExtra("bundleData");
			rowId = data.getLongExtra("rowId", 0);
			int searchType = data.getIntExtra("searchType", 0);
			if (nearbyRequester == null) {
				nearbyRequester = new MapCompanyRequester(this);
			}
			// searchType 0 searches by totalId and tradeId with an empty zyid; searchType 1
			// searches by zyid with empty totalId and tradeId; both pass the same keyword,
			// keytype, range and page.
			switch (searchType) {
			case 0: {
				params = ApiRequests.buildGeoSearch(0, paramBid.getString("keyword"),
						paramBid.getString("keytype"), "", paramBid.getString("totalId"), paramBid.getString("tradeId"),
						longitude, latitude, paramBid.getInt("range"), page);
			}
				break;
			case 1: {
				params = ApiRequests.buildGeoSearch(1, paramBid.getString("keyword"),
						paramBid.getString("keytype"), paramBid.getString("zyid"), "", "", longitude, latitude,
						paramBid.getInt("range"), page);
			}
				break;
			}
			nearbyRequester.requestSearch(params, searchCallback);
		}
	}

	private void initViews() {
		loadingText = (TextView) findViewById(R.id.loading_txt);
		loadingText.setVisibility(View.VISIBLE);
		locationIcon = getResources().getDrawable(R.drawable.title_location);
		reloadIcon = getResources().getDrawable(R.drawable.title_reload);
		EGApplication app = (EGApplication) getApplication();
		// The map manager is kept on the application object, so it is created and initialised with
		// the stored key only once and later instances of this screen reuse it.
		if (app.mMapManager == null) {
			app.mMapManager = new BMapManager(getApplicationContext());
			app.mMapManager.init(app.mBaiduMapKey, null);
		}
		app.mMapManager.start();
		super.initMapActivity(app.mMapManager);
		TextView activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.nearby_job);
		Button backBtn = (Button) findViewById(R.id.go_back);
		backBtn.setOnClickListener(new BackClickListener(this));
		mapView = (MapView) findViewById(R.id.eg_MapView);
		mapView.setBuiltInZoomControls(true);
		MapController controller = mapView.getController();
		controller.setZoom(12);
		initPopView();
		TextView rightTxt = (TextView) findViewById(R.id.header4_rightTxt);
		rightTxt.setVisibility(View.GONE);
		rightImageButton = (ImageView) findViewById(R.id.header4_rightImg);
		rightImageButton.setBackgroundDrawable(locationIcon);
		// Tag 0 makes the first click on the header button ask for a new location fix.
		rightImageButton.setTag(0);
		rightImageButton.setOnClickListener(this);
		selectPointIcon = getResources().getDrawable(R.drawable.select_point);
		// Bounds are set from each drawable's intrinsic size so the markers have a drawing area
		// when handed to the overlays.
		selectPointIcon.setBounds(0, 0, selectPointIcon.getIntrinsicWidth(), selectPointIcon.getIntrinsicHeight());
		userLocationIcon = getResources().getDrawable(R.drawable.user_location);
		userLocationIcon.setBounds(0, 0, userLocationIcon.getIntrinsicWidth(), userLocationIcon.getIntrinsicHeight());
	}

	@Override
	protected void onResume() {
		super.onResume();
		EGApplication app = (EGApplication) getApplication();
		if (app.mMapManager != null) {
			app.mMapManager.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EGApplication app = (EGApplication) getApplication();
		if (app.mMapManager != null) {
			app.mMapManager.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is detached and the location client stopped, and the map manager stopped,
		// before the superclass tears the activity down.
		if (locationClient != null) {
			if (locationListener != null) {
				locationClient.unRegisterLocationListener(locationListener);
				locationListener = null;
			}
			locationClient.stop();
			locationClient = null;
		}
		EGApplication app = (EGApplication) getApplication();
		if (app.mMapManager != null) {
			app.mMapManager.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onIndex(int index) {
		switch (index) {
		case -2: {
			showDialog(1);
		}
			break;
		case -1: {
			showDialog(0);
		}
			break;
		default:
			break;
		}
	}

	private void initPopView() {
		LayoutInflater inflater = super.getLayoutInflater();
		// One pop-up view is added to the map hidden; the same view is handed to every
		// BubbleOverlay built in this class.
		popView = inflater.inflate(R.layout.pop_layout, null);
		MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, 81);
		mapView.addView(popView, params);
		popView.setVisibility(View.GONE);
	}

	/**
	 * Centres the map on the fix and adds a new one-item overlay for it, with this activity as the
	 * overlay's listener.
	 */
	private void showMyLocation(GeoPoint point) {
		OverlayItem item = new OverlayItem(point, "我的位置", null);
		MapController controller = mapView.getController();
		controller.animateTo(point);
		BubbleOverlay myLocation = new BubbleOverlay(userLocationIcon, popView, mapView);
		myLocation.setListener(this);
		myLocation.addItem(item);
		mapView.getOverlays().add(myLocation);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0: {
			DialogHelper.showQuitDialog(this, R.string.wariness, R.string.nearby_location_tips, R.string.sure,
					-1, R.string.cancel, new LocationSettingsClickListener(this), null);
		}
			break;
		case 1: {
			DialogHelper.showQuitDialog(this, R.string.wariness, R.string.net_is_enable, R.string.sure, -1,
					R.string.cancel, new WirelessSettingsClickListener(this), null);
		}
			break;

		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 puts the header button back in its locate state, whatever the result code
		// is.
		case 0:
			updateRightButton(0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the header image is handled here; clicks on any other view fall through the outer
		// switch unchanged.
		switch (v.getId()) {
		case R.id.header4_rightImg: {
			switch ((Integer) v.getTag()) {
			case 0: {
				refreshLocation();
			}
				break;
			case 1: {
				requestNearbyJobs(currentPage);
			}
				break;
			case 2: {
				// The page counter moves forward before the request so the next page is asked for.
				currentPage++;
				requestNearbyJobs(currentPage);
			}
				break;
			}
		}
			break;
		}
	}

	private void refreshLocation() {
		if (locationClient == null) {
			startLocation();
			return;
		}
		// Routes on the client's return code: 0 shows the in-progress text, 1 and 2 rebuild the
		// client through startLocation, 6 shows the too-frequent text, and any other code is
		// ignored.
		switch (locationClient.requestLocation()) {
		case 0:
			loadingText.setText(R.string.is_getting_location);
			return;

		// 定位服务未就绪，重新启动定位
		case 1:
		case 2:
			startLocation();
			return;

		case 6:
			loadingText.setText(R.string.request_too_frequent);
			return;

		default:
			return;
		}
	}

	/**
	 * Maps a state code to the header button: 0 shows the locate icon with tag 0; 2 and 3 (no
	 * data, or parse or request failure) show the reload icon with tag 1; 4 hides it. Other codes
	 * leave the button unchanged.
	 */
	private void updateRightButton(int stat) {
		switch (stat) {
		case 0: {
			rightImageButton.setVisibility(View.VISIBLE);
			rightImageButton.setBackgroundDrawable(locationIcon);
			rightImageButton.setTag(0);
		}
			break;
		case 2:
		case 3: {
			rightImageButton.setVisibility(View.VISIBLE);
			rightImageButton.setBackgroundDrawable(reloadIcon);
			rightImageButton.setTag(1);
		}
			break;
		case 4: {
			rightImageButton.setVisibility(View.GONE);
		}
			break;
		}
	}

	// 返回值：2 无数据，3 解析失败，4 成功
	private int parseNearbyResult(JSONObject response) {
		// The job overlay and its listener are created once and reused, while both lists are
		// emptied so that each parse starts from no rows and no markers.
		if (jobOverlay == null) {
			jobOverlay = new BubbleOverlay(selectPointIcon, popView, mapView);
			jobOverlay.setListener(new NearByMapItemSelectListener(this));
		}
		if (overlayItems == null) {
			overlayItems = new ArrayList<OverlayItem>();
		} else {
			overlayItems.clear();
		}
		if (nearbyResults == null) {
			nearbyResults = new ArrayList<HashMap<String, String>>();
		} else {
			nearbyResults.clear();
		}
		// Counts are reset first, so a parse that fails before reading them leaves both at 0.
		totalCount = 0;
		pageCount = 0;
		try {
			JSONObject pageParam = response.getJSONObject("pageparam");
			totalCount = NumberParser.parseIntOrDefault(pageParam.getString("sums"), 0);
			pageCount = NumberParser.parseIntOrDefault(pageParam.getString("pages"), 0);
			// Only both counts being 0 means no data; for example, sums 0 with pages 1 still goes
			// on to read the data array.
			if (totalCount == 0 && pageCount == 0) {
				return 2;
			} else {
				JSONArray pageData = response.getJSONArray("data");
				int length = pageData.length();
				JSONObject item = null;
				HashMap<String, String> resultItem = null;
				for (int i = 0; i < length; ++i) {
					item = pageData.getJSONObject(i);
					// Each element is turned into a string map; a null or empty map is skipped and
					// gets no marker.
					resultItem = MapUtil.toMap(item.toString());
					if (resultItem != null && !resultItem.isEmpty()) {
						nearbyResults.add(resultItem);
						// Coordinates are degrees times 1E6 as integers, e.g. latitude 39.915
						// becomes 39915000. A missing or non-numeric value ends the parse as a
						// failure.
						GeoPoint point = new GeoPoint((int) (Double.parseDouble(resultItem.get("latnum")) * 1E6), (int) (Double
								.parseDouble(resultItem.get("Longnum")) * 1E6));
						overlayItems.add(new OverlayItem(point, resultItem.get("cname"), null));
					}
				}
				jobOverlay.addItems(overlayItems);
				mapView.getOverlays().add(jobOverlay);
				// The map is redrawn so the newly added markers appear.
				mapView.invalidate();
				return 4;
			}
		} catch (JSONException | NumberFormatException | NullPointerException e) {
			e.printStackTrace();
			return 3;
		}
	}

	private class SearchResultCallback implements ResultCallback {
		@Override
		public void onResult(boolean reqSuc, Object params) {
			if (reqSuc) {
				loading = false;
				int pageResult = parseNearbyResult((JSONObject) params);
				updateRightButton(pageResult);
				switch (pageResult) {
				case 4: {
					loadingText.setVisibility(View.GONE);
					if (rowId != -1) {
						SearchHistoryDao dao = new SearchHistoryDao(NearByMapActivity.this);
						dao.updateResult(rowId, nearbyResults != null ? nearbyResults.size() : 0);
						// The DAO is opened and closed around this single update.
						dao.close();
					}
				}
					break;
				default: {
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText(R.string.get_nearby_no_job);
				}
					break;
				}
			} else {
				loading = false;
				updateRightButton(3);
				loadingText.setText(R.string.get_nearby_job_failed);
			}
		}
	}

	private class MapLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// A null location only reveals the header button and leaves its tag as it was.
				rightImageButton.setVisibility(View.VISIBLE);
				return;
			} else {
				int errCode = location.getLocType();
				if (errCode == 61 || errCode == 65 || errCode == 161) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
					showMyLocation(point);
					rightImageButton.setVisibility(View.INVISIBLE);
					loadingText.setText(R.string.get_nearby_job);
					requestNearbyJobs(0);
				} else if (errCode == 63) {
					loadingText.setText(R.string.fwq_get_failed);
					updateRightButton(0);
				} else {
					loadingText.setText(R.string.is_getting_failed);
					updateRightButton(0);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	}
}
