/*
 * Copies, filters and merges HashMaps of String keys to String values, turning empty or null
 * values into "". It also builds such maps from JSON text, printing invalid JSON and returning
 * null for it.
 */
package com.quaranor.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {
	
	/**
	 * A null map gives an empty new map; null keys give back the same map object. Otherwise every
	 * requested key appears in the result, with "" where the value is missing or empty.
	 */
	public static HashMap filterKeys(HashMap map, String... keys) {
		HashMap result = new HashMap();
		if (map == null) {
			return result;
		}
		if (keys == null) {
			return map;
		}
		for (int i = 0; i < keys.length; i++) {
			result.put(keys[i], TextUtils.isEmpty((CharSequence)map.get(keys[i])) ? "" : (String)map.get(keys[i]));
		}
		return result;
	}
	
	public static HashMap toMap(String jsonText) {
		try {
			HashMap data = null;
			JSONObject json = new JSONObject(jsonText);
			Iterator keyIter = json.keys();
			data = new HashMap();
			while (keyIter.hasNext()) {
				String key = (String) keyIter.next();
				// optString with a default of "" stores every value as a string; unlike
				// JsonUtil.parseMap, values are not trimmed.
				String value = json.optString(key, "");
				data.put(key, value);
			}
			return data;
		} catch (JSONException e) {
			e.printStackTrace();;
		}
		return null;
	}
	
	public static HashMap toMapWithKeys(String jsonText, String[] keys) {
		try {
			HashMap data = null;
			JSONObject json = new JSONObject(jsonText);
			JSONObject subJson = new JSONObject(json, keys);
			data = toMap(subJson.toString());
			return data;
		} catch (JSONException e) {
			e.printStackTrace();;
		}
		return null;
	}
	
	public static void mergeInto(HashMap target, HashMap from) {
		if (target == null ||from == null) {
			return;
		}
		Set<Map.Entry<String, String>> srcSet = from.entrySet();
		for (Map.Entry<String, String> e : srcSet) {
			target.put(e.getKey(), TextUtils.isEmpty(e.getValue()) ? "" : e.getValue());
		}
	}
	
	/**
	 * Values keep the order of keys. Null or empty values and values that trim to "0" are skipped,
	 * so values "x", " 0 " and "" give just ["x"].
	 */
	public static ArrayList getNonEmptyValues(HashMap map, String... keys) {
		ArrayList res = new ArrayList();
		if (map == null||map.isEmpty()) {
			return res;
		}
		for (int i = 0; i < keys.length; i++) {
			String val = (String)map.get(keys[i]);
			if (!TextUtils.isEmpty(val) && !val.trim().equals("0")) {
				res.add(val);
			}
		}
		return res;
	}
	
}
