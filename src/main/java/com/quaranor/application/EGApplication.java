/*
 * An Application subclass that sets up process-wide services when the app starts. In onCreate it
 * installs a crash handler, creates the HTTP client and the user-state and credential holders,
 * registers a connectivity receiver, starts the Baidu map manager, and builds an image loader and
 * a data cache. The loader and cache are exposed through getSystemService under two custom names.
 * releaseResources unregisters the receiver and clears config, user state and credentials.
 * onTerminate destroys the map manager and shuts down the HTTP client.
 */
package com.quaranor.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.a.a.b.d;
import com.baidu.mapapi.BMapManager;
import com.quaranor.cache.DataCache;
import com.quaranor.data.AppConfig;
import com.quaranor.data.Credentials;
import com.quaranor.data.UserState;
import com.quaranor.job1001.client.UserInfo;
import com.quaranor.net.HttpHelper;
import com.quaranor.service.ConnectionChangeReceiver;

import java.net.ContentHandler;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;

public class EGApplication extends Application {

	private ConnectionChangeReceiver mConnectionReceiver;
	public String mSessionKey;
	public HttpClient mHttpClient = null;
	public int mConnectionType = -1;
	public int mPreviousType = -1;
	public int mCurrentType = -1;

	private d mImageLoader;

	private DataCache mDataCache;
	/**
	 * Passed to mMapManager.init from onCreate.
	 */
	public String mBaiduMapKey = "YOUR_BAIDU_MAP_KEY";
	public BMapManager mMapManager;

	public Credentials dataManager;

	public UserState mNetworkHelper = null;

	public UserInfo mClient;
	public static double sLatitude = 0;

	public static int sLaunchCount = 0;

	/**
	 * These are static, unsynchronized ArrayLists that live for the whole process, so callers on
	 * different threads must coordinate access themselves.
	 */
	public static ArrayList sCachedItems = new ArrayList();
	public static long mLastUpdateTime = 0;
	public static ArrayList sTempList = new ArrayList();

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is installed before any other setup, so a failure in the steps below reaches
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		if (mHttpClient == null) {
			mHttpClient = HttpHelper.createClient();
		}
		if (mNetworkHelper == null) {
			mNetworkHelper = new UserState();
		}
		if (dataManager == null) {
			dataManager = new Credentials();
		}
		registerConnectionReceiver();
		initMapManager();
		mImageLoader = createImageLoader(this);
		mDataCache = createDataCache(this);
	}

	private void initMapManager() {
		mMapManager = new BMapManager(this);
		mMapManager.init(mBaiduMapKey, null);
	}

	@Override
	public Object getSystemService(String name) {
		// These two names return the app-wide loader and cache built in onCreate; every other name
		// goes to the platform's normal services.
		if ("com.google.android.imageloader".equals(name)) {
			return mImageLoader;
		} else if ("com.quaranor.util.DataCache".equals(name)) {
			return mDataCache;
		} else {
			return super.getSystemService(name);
		}
	}

	private static DataCache createDataCache(Context context) {
		DataCache.CacheConfig cacheConfig = new DataCache.CacheConfig(context,
				"dataCache");
		// Sets the memory-cache share to 0.2, i.e. 20 percent.
		cacheConfig.setMemCacheSizePercent(0.2f);
		return new DataCache(cacheConfig);
	}

	private static d createImageLoader(
			Context context) {
		ImageCache.init(context);
		ContentHandler sourceLoader = ImageCache.wrap(new com.a.a.b.b_2(),
				null);
		ContentHandler sdSourceLoader = ImageCache.wrap(
				ImageCache.createHandler(), null);
		return new d(
				3, null, sourceLoader, sdSourceLoader,
				d.a);
	}

	private void registerConnectionReceiver() {
		mConnectionReceiver = new ConnectionChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// 1000 is the top of the priority range Android accepts for intent filters.
		intentFilter.setPriority(1000);
		registerReceiver(mConnectionReceiver, intentFilter);
	}

	/**
	 * Setting the field to null makes a second call do nothing, because Android throws
	 * IllegalArgumentException when unregistering a receiver that is not registered.
	 */
	private void unregisterConnectionReceiver() {
		if (mConnectionReceiver != null) {
			unregisterReceiver(mConnectionReceiver);
			mConnectionReceiver = null;
		}
	}

	/**
	 * The client is shut down but the field is not cleared, so the client must not be used after
	 * this runs.
	 */
	private void shutdownHttpClient() {
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * This calls reset and clear on fields that onCreate assigns, so it must run after onCreate.
	 * It leaves the map manager and HTTP client alone; only onTerminate releases those.
	 */
	public void releaseResources() {
		unregisterConnectionReceiver();
		AppConfig.clear();
		mNetworkHelper.reset();
		dataManager.clear();
	}

	/**
	 * Clearing the field after destroy makes a repeat call skip it.
	 */
	private void destroyMapManager() {
		if (mMapManager != null) {
			mMapManager.destroy();
			mMapManager = null;
		}
	}

	/**
	 * Android documents onTerminate as called only in emulated process environments, so on devices
	 * the map manager and HTTP client are not released here.
	 */
	@Override
	public void onTerminate() {
		destroyMapManager();
		shutdownHttpClient();
		super.onTerminate();
	}
}
