/*
 * Runs on each connectivity broadcast and checks the Wi-Fi and mobile network states. It writes
 * "netIsOk" to preferences when either network is connected, and writes "needProxy" when the
 * mobile network is connected. Each connected network triggers a clear() call on the application's
 * Credentials instance. If neither network is connected, an error toast is shown.
 */
package com.quaranor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Credentials;
import com.quaranor.job1001.R;

/**
 * 网络连接变化的广播接收器
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE); // 取得连接管理器

		// Without a connectivity manager the method returns before writing any preference, so the
		// values stored earlier stay in place.
		if (connectivityManager == null) {
			ToastUtil.showToast(context, R.string.net_hardware_error);
			return;
		}
		Credentials dataManager = ((EGApplication) context.getApplicationContext()).dataManager;
		boolean isOk = false;
		NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState(); // Wi Fi状态
		if (NetworkInfo.State.CONNECTED == wifiState) { // wifi
			isOk = true;
			dataManager.clear();
		}
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobileInfo == null ? null
				: mobileInfo.getState(); // 3G、2G网络状态
		// Wi-Fi and mobile can both report CONNECTED, in which case clear() runs twice.
		// "needProxy" is written only inside this branch; otherwise it keeps its earlier value.
		if (NetworkInfo.State.CONNECTED == mobileState) {
			isOk = true;
			dataManager.clear();
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			String typeName = activeNetworkInfo.getTypeName();
			String extraInfo = activeNetworkInfo.getExtraInfo();
			// The active network may be Wi-Fi even here, for example when both are connected; its
			// type name is then not "mobile", so needProxy is false.
			boolean needProxy = isCtwapMobile(typeName, extraInfo);
			PrefUtil.putBoolean(context, "needProxy",
					needProxy);
		}
		if (!isOk) {
			ToastUtil.showToast(context, R.string.net_hardware_error);
		}
		// Reached on every path after the manager check, so "netIsOk" is rewritten on each
		// broadcast.
		PrefUtil.putBoolean(context, "netIsOk",
				isOk);
	}

	/**
	 * Returns true only for a type name that lowercases to "mobile" together with extra info
	 * exactly "ctwap". For example, "MOBILE" with "ctwap" gives true, while "mobile" with "CTWAP"
	 * gives false.
	 */
	private boolean isCtwapMobile(String typeName, String extraInfo) {

		return (typeName != null && typeName.toLowerCase().equals("mobile")
				&& extraInfo != null && extraInfo.equals("ctwap")) ? true
				: false;
	}
}
