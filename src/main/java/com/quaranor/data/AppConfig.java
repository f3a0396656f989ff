/*
 * The values are static fields, so they last only as long as the process and are never saved;
 * clear resets both.
 */
package com.quaranor.data;

/**
 * The city the user was located in (or picked), shared by the whole process.
 */
public class AppConfig {

	private static String cityId;
	private static String cityName;

	public static String getCityId() {
		return cityId;
	}

	public static void setCityId(String id) {
		cityId = id;
	}

	public static String getCityName() {
		return cityName;
	}

	public static void setCityName(String name) {
		cityName = name;
	}

	/**
	 * Only the id is tested: a city name without an id still counts as unknown, and so does an
	 * empty id.
	 */
	public static boolean isCityUnknown() {
		return cityId == null || cityId.length() == 0;
	}

	public static void clear() {
		cityId = null;
		cityName = null;
	}
}
