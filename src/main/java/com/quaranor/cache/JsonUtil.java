/*
 * Turns JSON text into HashMaps of String keys to trimmed String values, either for one object,
 * for a chosen subset of an object's keys, or for each object of an array. All three paths end in
 * parseMap, which receives the object as re-serialised text.
 */
package com.quaranor.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Returns null if the text is not a JSON array. Every element must be an object.
	 */
	public static ArrayList parseList(String content) {
		JSONArray array;
		ArrayList result;
		try {
			array = new JSONArray(content);
			result = new ArrayList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// on a failure inside the loop the entries parsed so far are returned
		try {
			JSONObject obj;
			for (int i = 0; i < array.length(); i++) {
				obj = array.getJSONObject(i);
				HashMap hashMap = parseMap(obj.toString());
				result.add(hashMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static HashMap parseMap(String content) {
		try {
			JSONObject infoJson = new JSONObject(content);
			Iterator iter = infoJson.keys();
			HashMap result = new HashMap();
			while (iter.hasNext()) {
				Object keyObj = iter.next();
				String key = (String) keyObj;
				// Every value is read as a string whatever its JSON type, then trimmed.
				String value = (String) infoJson.getString(key);
				value = (value == null) ? "" : value.trim();
				result.put(key, value);
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	public static HashMap parseMapWithKeys(Object oriJson, String[] keys) {
		try {
			HashMap result = null;
			JSONObject infoJson = new JSONObject(oriJson.toString());
			// Copies only the listed names that exist in the source object, so absent keys are
			// simply missing from the result.
			JSONObject infoJson2 = new JSONObject(infoJson, keys);
			result = parseMap(infoJson2.toString());
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
