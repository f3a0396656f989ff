// Stand-in for the Baidu location SDK's BDLocation (one fix: type code and coordinates).
package com.baidu.location;

public class BDLocation {
	/** 61 GPS, 65 cached, 161 network fix; 62 no fix could be made, 63 network failure. */
	private final int locType;
	private final double latitude;
	private final double longitude;

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
