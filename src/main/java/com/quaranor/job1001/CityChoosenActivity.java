/*
 * Lets the user pick a city, either from region lists read from RegionDao or from the device
 * position, and saves the choice before finishing. The list has three levels (0 hot cities, 1
 * provinces, 2 cities of one province), and the current level is kept as an Integer tag on
 * regionTitle, which the click, item and Back-key handlers read and update. On a location fix,
 * LocationReceiver starts a GeocodeTask that fetches reverse-geocoding JSON on a worker thread,
 * takes the locality name and matches it with RegionDao.searchByName; a single match is shown in
 * gpsLayout. A Reminder carries a city id in its title and the name in its content. Every
 * selection path writes cityId, cityName and cityHasSaved to PrefUtil and finishes with RESULT_OK
 * and a "cityChanged" extra.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaranor.adapter.RegionCursorAdapter;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.AppConfig;
import com.quaranor.data.Reminder;
import com.quaranor.database.RegionDao;
import com.quaranor.net.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityChoosenActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * Opened in initViews and closed in releaseResources when the activity is destroyed.
     */
    private RegionDao regionDatabase;
    
    /**
     * Its cursor is swapped as the level changes; whichever cursor it holds last is closed in
     * releaseResources.
     */
    private RegionCursorAdapter regionAdapter = null;
    
    /**
     * The tag always holds an Integer level (0, 1 or 2), which onKeyDown casts to pick where Back
     * goes.
     */
    TextView regionTitle;

    private ListView regionList;
    LinearLayout provinceLayout;
    
    /* 地理位置信息 */
    LinearLayout gpsLayout;
    View locationAction;
    TextView locationFailedText;
    LinearLayout locatingLayout;
    
    /**
     * Sent back to the caller as the "cityChanged" extra by finishWithResult.
     */
    private boolean cityChanged = false;
    
    private Animation slideAnimation;
    
    /**
     * Created only by startLocating; onDestroy unregisters the listener, stops the client and
     * clears both fields.
     */
    private LocationClient locationClient = null;
    
    private LocationReceiver locationListener = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_choosen_activity);
        initViews();
        // Must run after initViews, because it writes to locationFailedText, gpsLayout and the
        // other views found there.
        checkLocationPermission();
    }
    
    private void initViews() {
    	((TextView)findViewById(R.id.activity_title)).setText(R.string.select_city);
        regionTitle = (TextView) findViewById(R.id.region_list_title);
        regionTitle.setText(R.string.hot_city);
        // Stored as an Integer, because onKeyDown casts the tag with (Integer).
        regionTitle.setTag(0); // 正显示所有热门城市
        ((Button) findViewById(R.id.go_back)).setOnClickListener(new CityChoosenBackListener(this));
        
        // 创建列表动画
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.up_to_down);
        
        provinceLayout = (LinearLayout) findViewById(R.id.select_by_province_layout);
        Button btnProvince = (Button) findViewById(R.id.select_by_province_btn);
        btnProvince.setOnClickListener(this);
        
        regionList = (ListView) findViewById(R.id.region_list);
        regionList.setOnItemClickListener(this);
        Drawable line = getResources().getDrawable(R.drawable.line_power);
        regionList.setDivider(line);
        
        regionDatabase = new RegionDao();
        // Level 0 with a null parent gives the starting hot-city list.
        Cursor cursor = regionDatabase.queryRegions(0, null);
        regionAdapter = new RegionCursorAdapter(this, cursor);
        regionList.setAdapter(regionAdapter);
        
        gpsLayout = (LinearLayout) findViewById(R.id.location_from_gps);
        gpsLayout.setOnClickListener(this);
        locationAction = findViewById(R.id.location_action);
        locationAction.setOnClickListener(this);
        // The action row stays unclickable until showLocationFailed turns it into a retry button.
        locationAction.setClickable(false);
        locationFailedText = (TextView)locationAction.findViewById(R.id.get_location_failed);
        locatingLayout = (LinearLayout)locationAction.findViewById(R.id.get_locating);
    }
    
    /**
     * When AppConfig already knows a city, that city is shown without locating. Otherwise locating
     * starts only when the "location_permission" preference is true; if it is not, the failed row
     * is shown with a hint instead.
     */
    private void checkLocationPermission() {
        // 检查是否有开启定位权限
        if (AppConfig.isCityUnknown()) {
            boolean open = PrefUtil.getBoolean(this, "location_permission", false);
            if (open) {
                startLocating();
            } else {
            	showLocationFailed();
            	// Has to come after showLocationFailed, which sets its own failure text that this
            	// line replaces.
            	locationFailedText.setText(R.string.citychoosen_tips);
            }
        } else {
        	Reminder city = new Reminder();
        	city.setTitle(AppConfig.getCityId());
        	city.setContent(AppConfig.getCityName());
        	showLocatedCity(city);
        }
        
    }
    
    /**
     * Sets the client options and registers the LocationReceiver before start(), so the first
     * result reaches it. If the client already reports started, this call stops it instead of
     * starting it.
     */
    final void startLocating() {
        // 开始定位
        locationClient = new LocationClient(CityChoosenActivity.this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");// 设置百度坐标类型
        option.setPriority(LocationClientOption.NetWorkFirst);// 优先网络
        option.setProdName("ElanwGraduate");
        
        locationClient.setLocOption(option);
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            } else {
                locationClient.start();
            }
        }
    }
    
    /**
     * Dialog id 0 asks whether location may be used; onClick shows it when the permission
     * preference is false, and CityLocateListener handles the answer.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 0:
            DialogHelper.showQuitDialog(this, R.string.location_titles,
                    R.string.location_message, R.string.can_use_location, -1,
                    R.string.cannot_use_location, new CityLocateListener(this), null);
            break;
        }
        return super.onCreateDialog(id);
    }
    
    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped before the cursors and the database are
        // released.
        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
                locationListener = null;
            }
            locationClient.stop();
            locationClient = null;
        }
        releaseResources();
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Switches from hot cities to the province list: hides the province button row, sets the
        // tag to level 1 and loads level 1.
        case R.id.select_by_province_btn:
            provinceLayout.setVisibility(View.GONE);
            provinceLayout.setAnimation(slideAnimation);
            regionTitle.setText(R.string.select_by_province);// 修改标题
            regionTitle.setTag(1);
            loadRegions(1, null);
            break;
        
        case R.id.location_action:
            // Tapping the failed row retries: with permission the spinner is shown and the row is
            // made unclickable while a new fix is requested; without permission the dialog is
            // shown instead.
            boolean open = PrefUtil.getBoolean(this, "location_permission", false);
            if (open) {
                locationFailedText.setVisibility(View.GONE);
                locatingLayout.setVisibility(View.VISIBLE);
                locationAction.setVisibility(View.VISIBLE);
                locationAction.setClickable(false);
                gpsLayout.setVisibility(View.GONE);
                // If locating was never started, the client is null, so only the views change.
                if (locationClient != null) {
                    locationClient.requestLocation();
                }
            } else {
                showDialog(0);
            }
            break;
        
        // The tag was set by showLocatedCity. For example, if the stored cityId is "" and the
        // located id is non-empty, cityChanged becomes true.
        case R.id.location_from_gps:
            String curentCityCode = PrefUtil.getString(this, "cityId", "");
            
            Reminder city = (Reminder) v.getTag();
            PrefUtil.putString(this, "cityName", city.getContent());
            PrefUtil.putBoolean(this, "cityHasSaved", true);
            
            if (!city.getTitle().equals(curentCityCode)) {
                cityChanged = true;
            } else {
                cityChanged = false;
            }
            PrefUtil.putString(this, "cityId", city.getTitle());
            finishWithResult(cityChanged);
            break;
        
        default:
            break;
        }
    }
    
    /**
     * Loads the given level under the given parent region into the adapter and scrolls back to the
     * first row.
     */
    final void loadRegions(int level, String region) {
        Cursor cursor = regionDatabase.queryRegions(level, region);
        // changeCursor closes the cursor it replaces, so that one leaves activity management.
        stopManagingCursor(regionAdapter.getCursor());
        regionAdapter.changeCursor(cursor);
        // The cursor is handed to activity management so that its lifecycle follows this activity.
        startManagingCursor(cursor);
        // Focus and a selection of 0 put the new list at its top.
        regionList.requestFocus();
        regionList.setSelection(0);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        
        // Back steps up one level: 2 goes to the province list, and 1 goes to hot cities and
        // brings back the province button row. At level 0 the default branch passes the key on,
        // which closes the activity. Returning true consumes the key at levels 1 and 2.
        case KeyEvent.KEYCODE_BACK:
            int level = (Integer) regionTitle.getTag();
            switch (level) {
            case 1: // 恢复显示热门列表
                regionTitle.setText(R.string.hot_city);
                regionTitle.setTag(0);
                loadRegions(0, null);
                provinceLayout.setVisibility(View.VISIBLE);
                break;
            
            case 2: // 恢复省份列表
                regionTitle.setText(R.string.select_by_province);
                regionTitle.setTag(1);
                loadRegions(1, null);
                break;
            
            default:
                return super.onKeyDown(keyCode, event);
            }
            break;
        
        default:
            return super.onKeyDown(keyCode, event);
        }
        
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The row cursor gives the clicked region's selfId and selfName.
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        String regionId = c.getString(c.getColumnIndex("selfId"));
        String regionName = c.getString(c.getColumnIndex("selfName"));
        stopManagingCursor(c);
        c.close();
        // 判断点击的是否是全国
        if ("0".equals(regionId)) {
            // Choosing the whole country stores an empty cityId. cityChanged is set only when a
            // non-empty id was stored before; otherwise it keeps its earlier value.
            String olgcity = PrefUtil.getString(this, "cityId", "");
            if (!olgcity.equals("")) {
                cityChanged = true;
            }
            PrefUtil.putString(this, "cityId", "");
            PrefUtil.putString(this, "cityName", regionName);
            PrefUtil.putBoolean(this, "cityHasSaved", true);
            finishWithResult(cityChanged);
            c.close();
            return;
        }
        
        // 判断点击的列表中是“省份”还是“城市”
        // 判断如何更新菜单项（只更新“省份”，或者只更新“城市”）
        Cursor sub = regionDatabase.queryRegions(2, regionId);
        startManagingCursor(sub);
        
        // 能查询到子地区，就显示该省份的城市列表
        if (sub.moveToFirst()) {
            regionTitle.setText(R.string.select_city);
            regionTitle.setTag(2);
            // changeCursor closes the adapter's previous cursor, and the level-2 tag lets Back
            // return to provinces.
            regionAdapter.changeCursor(sub);
            regionList.setSelection(0);
        } else {
            // A leaf city counts as a change only when its id differs from the stored cityId; for
            // example stored "101" and clicked "102" gives true.
            String olgcity = PrefUtil.getString(this, "cityId", "");
            if (!olgcity.equals(regionId)) {
                cityChanged = true;
            }
            PrefUtil.putString(this, "cityId", regionId);
            PrefUtil.putString(this, "cityName", regionName);
            PrefUtil.putBoolean(this, "cityHasSaved", true);
            finishWithResult(cityChanged);
            sub.close();
        }
    }
    
    /**
     * Closes the adapter's current cursor if it is still open, then the DAO.
     */
    private void releaseResources() {
        if (regionAdapter != null && regionAdapter.getCursor() != null
                && !regionAdapter.getCursor().isClosed()) {
            regionAdapter.getCursor().close();
        }
        if (regionDatabase != null) {
            regionDatabase.close();
        }
    }
    
    /**
     * The caller gets RESULT_OK with a boolean "cityChanged" extra.
     */
    private void finishWithResult(boolean cityChanged) {
        Intent intent = new Intent();
        intent.putExtra("cityChanged", cityChanged);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private void showLocationFailed() {
    	// 局部定位失败
    	locationFailedText.setVisibility(View.VISIBLE);
    	locationFailedText.setText(R.string.locating_failed);
        locatingLayout.setVisibility(View.GONE);
        locationAction.setVisibility(View.VISIBLE);
        locationAction.setClickable(true);
        gpsLayout.setVisibility(View.GONE);
    }
    
    /**
     * 定位成功后,显示定位的城市
     */
    private void showLocatedCity(Reminder city) {

        locationAction.setVisibility(View.GONE);
        gpsLayout.setVisibility(View.VISIBLE);
        TextView cityName = (TextView) gpsLayout.findViewById(R.id.regionname);
        cityName.setText(city.getContent());
        // The Reminder stored as the tag is what the location_from_gps click reads back.
        gpsLayout.setTag(city);
    }
    
    /**
     * Receives results from the location client and starts the geocoding.
     */
    private class LocationReceiver implements BDLocationListener {
        
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                // 局部定位失败
                showLocationFailed();
                return;
            }
            int errorCode = location.getLocType();
            // 61: GPS定位结果, 65: 缓存定位结果, 161: 网络定位结果
            if (errorCode == 61
                    || errorCode == 65
                    || errorCode == 161) {
                // The latitude and longitude go into a reverse-geocoding request that asks for
                // Chinese names, and the request runs off the UI thread in GeocodeTask.
                String requestURL = String
                        .format(
                                "http://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s&sensor=true&language=zh",
                                location.getLatitude(), location.getLongitude());
                GeocodeTask task = new GeocodeTask();
                task.execute(requestURL);
            } else if (errorCode == 63) {
                // 局部;网络异常 定位失败
                showLocationFailed();
            } else {
                // 局部定位失败
                showLocationFailed();
            }
        }
        @Override
        public void onReceivePoi(BDLocation arg0) {
        }
        
    }
    
    /**
     * doInBackground makes the HTTP request on a worker thread, and onPostExecute handles the JSON
     * on the UI thread, where the views can be changed.
     */
    private class GeocodeTask extends AsyncTask<String, Void, String> {
        
        @Override
        protected String doInBackground(String... params) {
            return requestGeocode(params);
        }
        
        /*
         * get the place name via the geocoding service using the LatLng
         */
        protected String requestGeocode(String... url) {
            String result = null;
            HttpHelper httpHelper = new HttpHelper(CityChoosenActivity.this);
            // handleResult treats a null result as a network failure.
            result = httpHelper.getString(url[0]);
            return result;
        }
        
        protected void handleResult(String result) {
            if (result != null) {
                String place = parseLocality(result);
                // Only a single unambiguous match is accepted; zero or several matches show the
                // failed state.
                ArrayList<Reminder> identifiedCities = RegionDao.searchByName(place);
                if (identifiedCities != null && !identifiedCities.isEmpty()
                        && identifiedCities.size() == 1) {
                    // The match is written to AppConfig, while the preferences change only when
                    // the user taps the located row.
                    AppConfig.setCityId(identifiedCities.get(0).getTitle());
                    AppConfig.setCityName(identifiedCities.get(0).getContent());
                    showLocatedCity(identifiedCities.get(0));
                } else {
                    showLocationFailed();
                }
            } else {
                // 局部定位失败 网络失败
                showLocationFailed();
            }
        }
        
        @Override
        protected void onPostExecute(String data) {
            handleResult(data);
            super.onPostExecute(data);
        }
        
        /* parse the place name from the result Json data */
        private String parseLocality(String data) {
            String place = null;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                JSONArray results = jsonObject.getJSONArray("results");
                JSONObject info = results.getJSONObject(0);
                JSONArray addcompArray = info.getJSONArray("address_components");
                int size = addcompArray.length();
                for (int k = 0; k < size; k++) {
                    JSONObject addr1 = addcompArray.getJSONObject(k);
                    JSONArray typeArray = addr1.getJSONArray("types");
                    int n = typeArray.length();
                    for (int i = 0; i < n; i++) {
                        String type = typeArray.getString(i);
                        if (type != null && type.equals("locality")) {
                            place = addr1.getString("short_name");
                            break;
                        }
                    }
                    // The inner break leaves only the types loop, so this check also ends the
                    // component scan.
                    if (place != null)
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return place;
        }
        
    }
    
}
