// Stand-in for the old Baidu map API's BMapManager (engine handle; here it only runs the location manager).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final MKLocationManager locationManager = new MKLocationManager();

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		// The key is never checked in this stub; the SDK verifies it.
		if (listener != null) {
			listener.onGetPermissionState(0);
		}
		return true;
	}

	public boolean start() {
		locationManager.start();
		return true;
	}

	public boolean stop() {
		locationManager.stop();
		return true;
	}

	public void destroy() {
		locationManager.stop();
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
