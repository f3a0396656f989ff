// Stand-in for the Baidu location SDK's LocationClient: no positioning engine; the fix comes from
// the system property "baidu.location" ("lat,lng" or "lat,lng,locType"), and with none set every
// request reports type 62 (no fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

public class LocationClient {
	public static final String SOURCE_PROPERTY = "baidu.location";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started = false;
	private long lastRequest = -1000;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		// In this stub the option is kept but never read, unlike the SDK, which applies it to how
		// it locates.
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	/** 0 when the request is taken, 1 when the client has not been started, 6 within a second of the last one. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		long now = SystemClock.uptimeMillis();
		if (now - lastRequest < 1000) {
			return 6;
		}
		lastRequest = now;
		deliver();
		return 0;
	}

	private void deliver() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readSource();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	static BDLocation readSource() {
		String value = System.getProperty(SOURCE_PROPERTY);
		if (value == null || value.trim().length() == 0) {
			return new BDLocation(62, 0, 0);
		}
		String[] parts = value.split(",");
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			int type = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 161;
			return new BDLocation(type, lat, lng);
		} catch (RuntimeException e) {
			return new BDLocation(62, 0, 0);
		}
	}
}
