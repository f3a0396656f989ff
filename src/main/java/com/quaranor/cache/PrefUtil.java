package com.quaranor.cache;

import android.content.Context;

public class PrefUtil {
	
	public static void putString2(Context context, String key, String value) {
		context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).edit().putString(key, value).commit();
	}
	
	public static String getString2(Context context, String key, String value) {
		return context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).getString(key, value);
	}
	
	public static void putBoolean2(Context context, String key, boolean value) {
		context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).edit().putBoolean(key,value).commit();
	}
	
	public static boolean getBoolean2(Context context, String key, boolean value) {
		return context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).getBoolean(key, value);
	}
	
	public static void putInt2(Context context, String key, int value) {
		context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).edit().putInt(key, value).commit();
	}
	
	public static int getInt2(Context context, String key, int value) {
		return context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).getInt(key, value);
	}
	
	public static void putLong2(Context context, String key, long value) {
		context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).edit().putLong(key, value).commit();
	}
	
	public static long getLong2(Context context, String key, long value) {
		return context.getSharedPreferences("Graduate_Info", Context.MODE_PRIVATE ).getLong(key, value);
	}
}
