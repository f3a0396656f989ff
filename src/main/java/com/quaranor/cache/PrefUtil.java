/*
 * Reads and writes single values in the app-private SharedPreferences file "Graduate_Info". Each
 * put commits at once, writing synchronously on the calling thread. The last argument of each get
 * is the default returned when the key is absent. Every call fetches the preferences again from
 * the Context it is given.
 */
package com.quaranor.cache;

import android.content.Context;

public class PrefUtil {
	
	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).edit().putString(key, value).commit();
	}
	
	public static String getString(Context context, String key, String value) {
		return context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).getString(key, value);
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).edit().putBoolean(key,value).commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean value) {
		return context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).getBoolean(key, value);
	}
	
	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).edit().putInt(key, value).commit();
	}
	
	public static int getInt(Context context, String key, int value) {
		return context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).getInt(key, value);
	}
	
	public static void putLong(Context context, String key, long value) {
		context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).edit().putLong(key, value).commit();
	}
	
	public static long getLong(Context context, String key, long value) {
		return context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).getLong(key, value);
	}
}
