// Stand-in for the old Baidu map API's MKLocationManager: no positioning engine; while the manager
// is started it hands its listeners the fix named by the system property "baidu.location"
// ("lat,lng[,locType]"), on the main thread. With no property set no fix ever arrives.
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MKLocationManager {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<LocationListener> listeners = new ArrayList<LocationListener>();
	private boolean started = false;

	MKLocationManager() {
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		if (started) {
			deliver(listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void start() {
		started = true;
		for (LocationListener listener : listeners) {
			deliver(listener);
		}
	}

	void stop() {
		started = false;
	}

	private void deliver(final LocationListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Location location = readSource();
				if (started && location != null && listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	private static Location readSource() {
		String value = System.getProperty("baidu.location");
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",");
		try {
			Location location = new Location("baidu");
			location.setLatitude(Double.parseDouble(parts[0].trim()));
			location.setLongitude(Double.parseDouble(parts[1].trim()));
			return location;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
