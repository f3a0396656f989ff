/*
 * Shows talent-market locations on a Baidu map for the user's city. If the stored city is empty or
 * "全国", it first asks location permission, then locates with the Baidu SDK. Next it
 * reverse-geocodes the fix over HTTP in GeocodeTask and matches the locality against RegionDao. It
 * then stores that city and requests markets. NearbyCallback turns the market JSON into overlay
 * pins and a parallel jobPoints list, and onIndex uses the tapped pin's index to open a popup.
 * Picking a city via CityChoosenActivity cancels any pending locate or geocode and reloads the
 * markets.
 */
package com.quaranor.job1001;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.AppConfig;
import com.quaranor.data.Reminder;
import com.quaranor.data.SearchParams;
import com.quaranor.database.RegionDao;
import com.quaranor.job1001.listener.NearbyJobsApi;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.map.BubbleOverlay;
import com.quaranor.net.HttpHelper;
import com.quaranor.tabs.SingleIntCallback;
import com.quaranor.view.MarketPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalentMarketActivity extends MapActivity implements View.OnClickListener, SingleIntCallback {
	private LinearLayout mapContainer = null;             //地图容器
	private TextView cityText = null;                     //显示当前地图所在城市的文本域
	private View popupView = null;                        //弹出框视图
	private Drawable pinDrawable = null;                  //标记地图位置的指针样式图片
	private MapView mapView;

	/**
	 * Holds SearchParams entries in the same order their pins were added to jobOverlay, so an
	 * overlay index passed to onIndex selects the matching entry.
	 */
	private ArrayList jobPoints = new ArrayList();        //标记点列表
	private BubbleOverlay jobOverlay = null;              //popup的触发操作层
	private NearbyJobsApi nearbyApi = null;               //人才市场接口
	private ResultCallback nearbyCallback = null;         //人才市场数据回调
	/**
	 * Kept in a field so onActivityResult can cancel a geocode that is still running when the user
	 * picks a city by hand.
	 */
	private GeocodeTask geocodeTask = null;               //异步任务，地理定位反向
	private LocationClient locationClient = null;
	private BDLocationListener locationListener = null;
	private Animation fadeOutAnimation;
	Animation fadeInAnimation;
	TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eg_mapactivity_layout);

		// initMap must run first: it assigns loadingText, which loadCity uses on the locating
		// path.
		initMap();
		loadCity();
	}

	// 获取城市标签
	private void loadCity() {
		fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		String cityName = PrefUtil.getString(this, "cityName", "全国");
		nearbyCallback = new NearbyCallback();
		// 已选择具体城市则直接加载该城市的人才市场，否则先定位
        if (!TextUtils.isEmpty(cityName)&&!cityName.equals("全国")) {
			nearbyApi = new NearbyJobsApi(this);
			nearbyApi.requestMarkets(cityName, nearbyCallback);
		} else {
            // 如果已经允许用户定位，则直接开始定位
            if (PrefUtil.getBoolean(this, "location_permission", false)) {
				loadingText.setVisibility(View.VISIBLE);
				loadingText.startAnimation(fadeInAnimation);
				loadingText.setText(R.string.locating_city);
                startLocating();
            } else {
				showDialog(0);
            }
		}
	}

	private void initMap() {
		String cityName = PrefUtil.getString(this, "cityName", "全国");
		EGApplication app = (EGApplication) getApplication();
		// The map manager lives on the application, so it is created and initialized once and
		// reused by later instances. It is started here and stopped in onDestroy.
		if (app.mMapManager == null) {
            app.mMapManager = new BMapManager(getApplicationContext());
			app.mMapManager.init(app.mBaiduMapKey, null);
		}
        app.mMapManager.start();
        super.initMapActivity(app.mMapManager);

		loadingText = (TextView) findViewById(R.id.loading_txt);
        mapContainer = (LinearLayout) findViewById(R.id.map_activity);

        TextView title = (TextView) findViewById(R.id.activity_title);
		title.setText(R.string.my_market);

        cityText = (TextView) findViewById(R.id.header4_rightTxt);
		cityText.setText(cityName);
        Drawable pic = getResources().getDrawable(R.drawable.down_arrow);

		// set rightDrawable
		cityText.setCompoundDrawablesWithIntrinsicBounds(null, null, pic, null);
        cityText.setOnClickListener(this);


        Button closeButton = (Button) findViewById(R.id.go_back);
        closeButton.setOnClickListener(new TalentMarketCloseListener(this));

        // mapView must be assigned before initPopup, which adds the popup to it.
        mapView = (MapView) findViewById(R.id.eg_MapView);
        mapView.setBuiltInZoomControls(true);
        // Zoom level 12 gives a city-scale view.
        mapView.getController().setZoom(12);

        initPopup();
        pinDrawable = getResources().getDrawable(R.drawable.select_point);
        // Gives the pin drawable its intrinsic size so markers are drawn at natural size.
        pinDrawable.setBounds(0, 0, pinDrawable.getIntrinsicWidth(), pinDrawable.getIntrinsicHeight());
        // The overlay receives popupView, so initPopup has to run before this line.
        jobOverlay = new BubbleOverlay(pinDrawable, popupView, mapView);
        // Taps on pins are reported back through onIndex with the pin's index.
        jobOverlay.setListener(this);
        mapView.getOverlays().add(jobOverlay);

    }

	private void initPopup() {
        popupView = super.getLayoutInflater().inflate(R.layout.pop_layout, null);
        // 宽高自适应，底部居中
        mapView.addView(popupView, new MapView.LayoutParams(-2, -2, null, 81));
        popupView.setVisibility(View.GONE);
    }


	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
        // Unregisters and stops location updates so no fix arrives after destruction. The shared
        // map manager is only stopped, because the next onCreate starts it again.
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
	final void startLocating() {
		// 使用百度的定位SDK
        locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		// The fix is requested in Baidu's bd09ll latitude/longitude coordinates, with GPS off.
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("JobMarketApp");
        locationClient.setLocOption(option);
		locationListener = new LocationReceiver();
		// LocationReceiver handles each fix and starts the geocode step.
		locationClient.registerLocationListener(locationListener);
		if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            } else {
                locationClient.start();
            }
        }
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Dialog 0 is the permission prompt shown by loadCity. Its allow and deny listeners
		// receive this activity.
		case 0:
			// 询问是否允许获取用户地理位置
			DialogHelper.showQuitDialog3Buttons(this, R.string.location_titles, R.string.location_message, R.string.can_use_location, -1,
					R.string.cannot_use_location, new LocationAllowListener(this), null, new LocationDenyListener(this));
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header4_rightTxt:
			// 选择城市
			Intent intent = new Intent(this, CityChoosenActivity.class);
			intent.putExtra("fromWhere", 1);	//用于区分进入CityChoosen活动时的入口
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The new city name is read back from preferences rather than from the intent; the
				// intent only carries the cityChanged flag.
				if (data != null && data.getBooleanExtra("cityChanged", false)) {
					loadingText.startAnimation(fadeOutAnimation);
					loadingText.setVisibility(View.GONE);
					String name = PrefUtil.getString(this, "cityName", "全国");

					cityText.setText(name);
					// 停止之前的异步任务
					if (geocodeTask != null && geocodeTask.getStatus() == AsyncTask.Status.RUNNING) {
                        geocodeTask.cancel(true);
                    }
					if (locationClient != null) {
						if (locationListener != null) {
							locationClient.unRegisterLocationListener(locationListener);
							locationListener = null;
						}
						locationClient.stop();
						locationClient = null;
					}
					if (nearbyApi == null) {
						nearbyApi = new NearbyJobsApi(this);
					}
					// The API is created lazily because the locating path may not have built it
					// yet.
					nearbyApi.requestMarkets(name, nearbyCallback);
				}
				break;
			}
		}
	}
	@Override
	public void onIndex(int index) {
		// Relies on jobPoints staying aligned with the overlay's items; see NearbyCallback.
		SearchParams entry = (SearchParams) jobPoints.get(index);
		// The popup is sized to the full screen width.
		MarketPopup popup = new MarketPopup(this, getWindowManager().getDefaultDisplay().getWidth());
		popup.bind(entry.getName(), entry.getAddress(), entry.getTelephone());
		// 在屏幕中央显示弹出窗口
		popup.showAtLocation(mapContainer, Gravity.CENTER, 0, 0);
	}

	/**
	 * Rebuilds every pin from a JSON array. Each element needs "name", "address" and a "location"
	 * object with string "lat" and "lng"; "telephone" is optional. All fields are read before
	 * either list is changed, so an element that throws JSONException is skipped in both lists and
	 * their indexes stay aligned. On failure a toast is shown and the old pins are kept.
	 */
	private class NearbyCallback implements ResultCallback {

		@Override
		public void onResult(boolean success, Object object) {
			if (success) {
				// 接口成功返回，重新加载标记点
                jobOverlay.clear();
				jobPoints.clear();
				JSONArray result = (JSONArray) object;
				JSONObject tmpJson;
				for (int i = 0; i < result.length(); i++) {
					try {
						tmpJson = result.getJSONObject(i);
						SearchParams tmpEntry = new SearchParams();
						tmpEntry.setName(tmpJson.getString("name"));
						tmpEntry.setAddress(tmpJson.getString("address"));
						if (tmpJson.has("telephone")) {
                            tmpEntry.setTelephone(tmpJson.getString("telephone"));
                        }
						JSONObject locationJson = tmpJson.getJSONObject("location");
						double latitude = Double.parseDouble(locationJson.getString("lat"));
						double longitude = Double.parseDouble(locationJson.getString("lng"));
						// GeoPoint takes microdegrees: a latitude of 39.915 becomes 39915000, with
						// the fraction beyond six decimals truncated by the int cast.
						OverlayItem tmpItem = new OverlayItem(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)), tmpJson.getString("name"), null);
                        jobOverlay.addItem(tmpItem);
						jobPoints.add(tmpEntry);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 将地图中心移动到第一个地点
                if (jobOverlay.size() != 0)
                    mapView.getController().animateTo(jobOverlay.getItem(0).getPoint());
                // Forces a redraw so cleared and new pins show. An empty result leaves the map
                // centered where it was.
                mapView.invalidate();

			} else {
				ToastUtil.show(TalentMarketActivity.this, R.string.get_nearby_job_failed);
			}
		}

	}

	private void showLoadingText(int textId) {
		loadingText.setText(textId);
		loadingText.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes both cityId and cityName to the same preference keys that initMap and loadCity read,
	 * so a later launch goes straight to loading markets.
	 */
	private void saveCityAndRefresh(String cityId, String cityName) {
		PrefUtil.putString(this, "cityId", cityId);
        PrefUtil.putString(this, "cityName", cityName);
		cityText.setText(cityName);
		loadingText.setVisibility(View.GONE);
		loadingText.startAnimation(fadeOutAnimation);
	}

	/**
	 * The single parameter is the geocode URL. The result is the response text, and a null result
	 * is reported as a failure.
	 */
	private class GeocodeTask extends AsyncTask {

		@Override
		protected String doInBackground(Object... params) {
			return geocodeAddress((String[]) params);
		}

		protected String geocodeAddress(String... address) {
			return new HttpHelper(TalentMarketActivity.this).getString(address[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleGeocodeResult((String) result);
		}

		protected void handleGeocodeResult(String result) {
			// A cancelled task, for example after the user picked a city manually, must not
			// overwrite that choice.
			if (isCancelled()) {
				return;
			}
			if (result == null) {
				showLoadingText(R.string.is_getting_failed2);
			} else {
				String locality = parseLocality(result);
				ArrayList<Reminder> entries = RegionDao.searchByName(locality);
				// Only an unambiguous match is accepted: zero or several regions for the locality
				// show the failure text. A Reminder's title is used as the city id and its content
				// as the name.
				if (entries != null && !entries.isEmpty() && entries.size() == 1) {
                    String cityId = ((Reminder) entries.get(0)).getTitle();
                    String cityName = ((Reminder) entries.get(0)).getContent();
                    AppConfig.setCityId(((Reminder) entries.get(0)).getTitle());
                    AppConfig.setCityName(((Reminder) entries.get(0)).getContent());
					saveCityAndRefresh(cityId, cityName);
					if (nearbyApi == null) {
						nearbyApi = new NearbyJobsApi(TalentMarketActivity.this);
					}
					nearbyApi.requestMarkets(cityName, nearbyCallback);
				} else {
					showLoadingText(R.string.is_getting_failed2);
				}
			}
			super.onPostExecute(result);
		}
		/**
		 * Takes the first entry of "results" and scans its address_components for one whose
		 * "types" array contains "locality", returning that component's short_name. For example,
		 * components [{types:["sublocality"]}, {types:["locality","political"], short_name:"X"}]
		 * give "X". Any parse error, or no locality component, gives null.
		 */
		private String parseLocality(String jsonText) {
			try {
				JSONObject tmpObject = new JSONObject(jsonText);
				tmpObject = tmpObject.getJSONArray("results").getJSONObject(0);
				JSONArray addressComs = tmpObject.getJSONArray("address_components");
				int length = addressComs.length();
				for (int i = 0; i < length; i++) {
					tmpObject = addressComs.getJSONObject(i);
					JSONArray types = tmpObject.getJSONArray("types");
					int typesLength = types.length();
					for (int j = 0; j < typesLength; j++) {
						String typeStr = types.getString(j);
						if (typeStr != null && typeStr.equals("locality")) {
                            return tmpObject.getString("short_name");
                        }
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// 定位结果类型为61、65、161时表示定位成功
				int locType = location.getLocType();
				// Any other type, or a null location, leaves the failure text visible and nothing
				// further happens.
				if (locType == 61 || locType == 65 || locType == 161) {
					// 接着使用谷歌的地理编码，注意location的顺序，先纬度后经度，以逗号隔开
					String geocodeUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
							+ location.getLatitude()
							+ ","
							+ location.getLongitude()
							+ "&sensor=true&language=zh";
					geocodeTask = new GeocodeTask();
					// The request runs off the main thread, and handleGeocodeResult continues on
					// the main thread when it finishes.
					geocodeTask.execute(new String[] { geocodeUrl });
				} else {
					showLoadingText(R.string.is_getting_failed2);
				}
			} else {
				showLoadingText(R.string.is_getting_failed2);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
