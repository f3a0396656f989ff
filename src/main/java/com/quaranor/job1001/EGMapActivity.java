/*
 * Shows one company's position on a map and can add a marker for the user's own position. onCreate
 * sets up the map and views in initViews, then loadCompanyDetail starts a worker thread that
 * fetches company details and is handed the activity's handler. The map manager lives on the
 * application object, and it is created once and shared, with this activity's location listener
 * registered on it. The location button switches between two modes, each stored as an integer tag.
 * showCompanyOverlay and showMyOverlay share one overlay field, and that overlay calls onIndex
 * when it is tapped. onDestroy removes the listener, stops the manager and cancels any pending
 * timeout.
 */
package com.quaranor.job1001;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.ToastUtil;
import com.quaranor.map.BubbleOverlay;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.tabs.SingleIntCallback;
import com.quaranor.view.CompanyPopupWindow;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示公司位置的百度地图Activity.
 */
public class EGMapActivity extends MapActivity implements SingleIntCallback {
	/**公司popup图片区域索引*/
	private static final int POPUPWINDOW_INDEX = 0;
	/**功能按钮模式设定为“我的坐标”状态*/
	private static final int ACTION_STATE_MYLOCATION = 0;
	/**功能按钮模式设定为“公司坐标”状态*/
	private static final int ACTION_STATE_COMPANYLOCATION = 1;
	
	/**地图显示区域*/
	MapView mapView;
    /**“状态提示”文本框*/
    TextView statusText;
    /**功能按钮*/
    Button locationButton;
    /**坐标overlay*/
    private BubbleOverlay companyOverlay;
    /**窗口可见时的动画*/
	private Animation fadeInAnimation;
	/** 窗口消失时的动画 */
	Animation fadeOutAnimation;
	/**坐标标记点*/
	private Drawable pinDrawable;
	/**信息气泡*/
	private View popupView = null;
	/**地图屏幕区域*/
	private LinearLayout mapContainer = null;
	/**屏幕宽度*/
	private int screenWidth = -1;
    
	/**公司信息对象*/
	HashMap companyInfo = null;
	/**公司坐标对象*/
    GeoPoint companyPoint = null;
    /**我的坐标对象*/
    GeoPoint myPoint = null;
    /**获取位置超时timer*/
  	LocationTimeoutTimer timeoutTimer = null;
  	/**地图当前获取位置状态标记*/
  	boolean isLocating = false;
  	
  	/**
  	 * Both objects are built when the fields initialize, so they exist before initViews registers
  	 * the listener and loadCompanyDetail passes the handler to the worker thread; each receives
  	 * this activity.
  	 */
  	Handler handler = new MapHandler(this);
    LocationListener locationListener = new MapLocationListener(this);
	
	/**位置获取超时Timer
	 *  
	 */
  	class LocationTimeoutTimer extends CountDownTimer {
 		/**
 		 * The constructor only forwards the total duration and the tick interval; all the work
 		 * happens in onFinish.
 		 */
 		public LocationTimeoutTimer(long millisInFuture,
  				long countDownInterval) {
  			super(millisInFuture, countDownInterval);
  		}
 
 		@Override
 		public void onFinish() {
  			// Runs only if the countdown ends without cancel(). It reports the failure and puts
  			// the button back into my-location mode so the user can try again.
  			showMessageWithMyButton(R.string.is_getting_failed);
 		}
 
  		@Override
  		public void onTick(long millisUntilFinished) {	
  			/* 无需处理 */	
 		}
  	}
  	
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		
  		setContentView(R.layout.eg_mapactivity_layout);
  		initViews();
  		loadCompanyDetail();
  	}

  	@Override
  	protected void onDestroy() {
  		
  		EGApplication app = (EGApplication) getApplication();
  		
  		// 若是本activity有开启Manager, 则关闭之.
  		if (app.mMapManager != null) {
  			// The listener is detached from the shared manager before the manager is stopped, so
  			// the manager no longer holds a callback into this destroyed activity.
  			app.mMapManager.getLocationManager().removeUpdates(locationListener);
  			app.mMapManager.stop();
  		}
 
  		if (timeoutTimer != null) {
  			// Cancelling stops onFinish from later writing to statusText and locationButton after
  			// the activity is gone.
  			timeoutTimer.cancel();
  		}
  		
  		super.onDestroy();
  	}

  	/**在屏幕中添加位置气泡部分的layout, 当时不显示. 当点击到坐标标记点时才进行显示**/
  	private void addPopupView() {
  		// The popup is inflated without a parent and attached to the map with no GeoPoint, then
  		// hidden. It must exist before either overlay method runs, because BubbleOverlay is given
  		// this view.
  		popupView = super.getLayoutInflater().inflate(R.layout.pop_layout, null);
  		mapView.addView(popupView, // 触发事件的view
  			new MapView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, // 子view大小
  			android.view.ViewGroup.LayoutParams.WRAP_CONTENT, // 子view大小
  			null, // 跟触发事件的view关联的GeoPoint
  			MapView.LayoutParams.BOTTOM_CENTER)); // 对齐方式
  		popupView.setVisibility(View.GONE);
  	}

  	/**对地图视图的各种基本数据元素初始化**/
  	private void initViews() {
  		EGApplication app = (EGApplication) getApplication();
  		// The manager is created and initialized with the application's key only the first time;
  		// later activities reuse the same instance.
  		if (app.mMapManager == null) {
  			app.mMapManager = new BMapManager(getApplicationContext());
  			app.mMapManager.init(app.mBaiduMapKey, null);
  		}
  		
  		// The listener is registered and the manager started before initMapActivity receives the
  		// manager.
  		app.mMapManager.getLocationManager().requestLocationUpdates(locationListener);
  		app.mMapManager.start();
  		super.initMapActivity(app.mMapManager);
  		
  		mapContainer = (LinearLayout) findViewById(R.id.map_activity);
  		
  		//设置title
  		TextView title = (TextView) findViewById(R.id.activity_title);
		title.setText(R.string.company_location);
		
		//设置返回键事件监听
		Button backbtn = (Button) findViewById(R.id.go_back);
		backbtn.setOnClickListener(new FinishClickListener(this));
  		
  		statusText = (TextView) findViewById(R.id.loading_txt);
  		statusText.setVisibility(View.VISIBLE);

  		//设置淡入淡出动画
  		fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
  		fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
  		statusText.startAnimation(fadeInAnimation);
  		
  		mapView = (MapView) findViewById(R.id.eg_MapView);
  		mapView.setBuiltInZoomControls(true);
  		
  		//设置地图缩放级别
  		mapView.getController().setZoom(12);
  		
  		addPopupView();
  		
  		//设置功能按钮
  		locationButton = (Button) findViewById(R.id.header4_rightBtn);
  		locationButton.setText(R.string.my_location);
  		// The tag carries the mode constant and starts as ACTION_STATE_MYLOCATION.
  		// showMyLocationButton and showCompanyLocationButton keep the text and the tag in step.
  		locationButton.setTag(Integer.valueOf(EGMapActivity.ACTION_STATE_MYLOCATION));
  		locationButton.setOnClickListener(new MapButtonClickListener(this));
  		
  		// 设置标记图片,并设置图片可以显示的范围
  		pinDrawable = this.getResources().getDrawable(R.drawable.select_point);
  		// Bounds are set to the image's own width and height so each marker draws at natural size;
  		// a Drawable's bounds are empty until they are set.
  		pinDrawable.setBounds(0, 0, pinDrawable.getIntrinsicWidth(), pinDrawable.getIntrinsicHeight());
  	}
  	
  	/**公司坐标定位功能主方法, 启动工作线程向远程API请求数据**/
  	final void loadCompanyDetail() {
  		// -1 means not measured yet. The width is read once and cached, then passed to
  		// CompanyPopupWindow in onIndex.
  		if ( screenWidth == -1 ){
  			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
  		}
  		
  		//当前公司的id
  		String id = getIntent().getStringExtra("companyId");
  		
  		statusText.setVisibility(View.VISIBLE);
  		// The company id comes from the companyId intent extra and goes to ApiRequests.buildCid.
  		// The loading text stays visible while the worker thread runs.
  		statusText.setText(R.string.company_info_isloading);
  		
  		//获取公司信息
  		(new Thread(new AccessTokenTask(handler, 0, ApiRequests.buildCid(id), this, "company", "getCompanyDetail"))).start();
  	}

  	/**显示正在获取个人位置的提示**/
  	final void showLoading() {
  		statusText.setText(R.string.person_location_isloading);
  		statusText.setVisibility(View.VISIBLE);
  	}
  	
  	/*
  	 * 显示我的位置按钮
  	 */
  	final void showMyLocationButton()
  	{
  		locationButton.setVisibility(View.VISIBLE);
  		locationButton.setText(R.string.my_location);
  		locationButton.setTag(Integer.valueOf(EGMapActivity.ACTION_STATE_MYLOCATION));
  	}
  	
  	/*
  	 * 显示公司坐标按钮
  	 */
  	final void showCompanyLocationButton()
  	{
  		locationButton.setVisibility(View.VISIBLE);
  		locationButton.setText(R.string.company_location);
  		locationButton.setTag(Integer.valueOf(EGMapActivity.ACTION_STATE_COMPANYLOCATION));
  	}
  	
  	/**显示提示信息及公司坐标按钮**/
  	void showMessageWithCompanyButton(int messageResId) {
	     statusText.setText(messageResId);
	     statusText.setVisibility(View.VISIBLE);
	     
	     showCompanyLocationButton();
  	}
  	
  	/**显示提示信息及我的位置按钮**/
  	private void showMessageWithMyButton(int messageResId) {
	     statusText.setText(messageResId);
	     statusText.setVisibility(View.VISIBLE);
	     
	     showMyLocationButton();
 	}

  	/**从地理编码结果JSON中解析坐标, 解析失败时返回null
  	 * @param json 地理编码结果
  	 */
  	static GeoPoint parseGeoPoint(JSONObject json) {
  		// These zero defaults are never returned, because any parse failure returns null.
  		Double lng = 0.0;
  		Double lat = 0.0;
  		try {
  			// Reads results[0].geometry.location. A missing key or an empty results array throws
  			// JSONException, which is caught below.
  			lng = ((JSONArray) json.get("results")).getJSONObject(0).getJSONObject("geometry")
  					.getJSONObject("location").getDouble("lng");
  			lat = ((JSONArray) json.get("results")).getJSONObject(0).getJSONObject("geometry")
  					.getJSONObject("location").getDouble("lat");
  		} catch (JSONException e) {
  			e.printStackTrace();
  			return null;
  		}
  		// GeoPoint takes latitude first and both values in millionths of a degree. For example,
  		// lat 30.5 and lng 114.25 become (30500000, 114250000); the int cast truncates any further
  		// digits.
  		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
  	}
  	
  	/*
  	 * 自定义Callback回调
  	 * 
  	 */
  	@Override
  	public void onIndex(int index) {
  		// Index 0 is the popup image area and opens the company window; any other index only shows
  		// a toast.
  		switch(index) {
  		case POPUPWINDOW_INDEX:
  			// The window width is the cached screenWidth. fillItems reads companyInfo, so that
  			// field must already be set when the overlay is tapped.
  			CompanyPopupWindow companyWindow = new CompanyPopupWindow(this,  this.screenWidth);
  			//对popupWindow填充数据
  			companyWindow.fillItems(companyInfo);
  			//将popupWindow的显示位置设定在mapContainer中央
 			companyWindow.showAtLocation(mapContainer, Gravity.CENTER, 0, 0);
 			break;
  			
  		default:
  			ToastUtil.show(this, R.string.my_location);
  		}
 	}
  	
  	/**解析公司地址后，加载公司坐标overlay
  	 * @param companyPoint 公司坐标点
  	 */
  	void showCompanyOverlay(GeoPoint companyPoint){
		// The parameter hides the companyPoint field. companyInfo must be non-null and hold a
		// String under cname.
		OverlayItem companyItem = new OverlayItem(companyPoint,(String) companyInfo.get("cname"), null);
		mapView.getController().animateTo(companyPoint);
		
		// Each call builds a new overlay, stores it in the field and appends it to the map's
		// overlay list.
		companyOverlay = new BubbleOverlay(pinDrawable, popupView, mapView);
		companyOverlay.setListener(this);
		companyOverlay.addItem(companyItem);
		
		mapView.getOverlays().add(companyOverlay);
  	}
  	
  	/**显示我的坐标信息
  	 * @param myPoint 我的坐标
  	 */
  	void showMyOverlay(GeoPoint myPoint){
  		// If no overlay exists yet, one is built with the same pin, popup and listener. Either way
  		// the item is added to the overlay the field holds, so both markers share tap handling.
  		OverlayItem myItem = new OverlayItem(myPoint, "我在这里", null);
  		if ( companyOverlay == null ){
  			companyOverlay = new BubbleOverlay(pinDrawable, popupView, mapView);
  			companyOverlay.setListener(this);
  			
  			mapView.getOverlays().add(companyOverlay);
  		}
  		companyOverlay.addItem(myItem);
  	}
  	
  	@Override
  	protected boolean isRouteDisplayed() {
  		// No route is drawn on this map.
  		return false;
  	}
}
