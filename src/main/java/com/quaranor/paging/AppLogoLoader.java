/*
 * Loads a list of app logos through the inherited loader flow and hands them to a ResultCallback,
 * with a 30-minute cache window. load starts a request only once the window has passed.
 * buildRequest names the endpoint from the category and sub ids. parseResponse turns the JSON
 * array into maps and stamps the fetch time, and onLoadFinished reports success together with the
 * same reused list.
 */
package com.quaranor.paging;

import android.content.Context;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.ApiRequests;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLogoLoader extends AbstractDataLoader {
	private long lastFetchTime = 0;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, kept in long arithmetic by the first factor.
	 */
	private static final long CACHE_TIME = 30l * 60 * 1000;
	private ResultCallback logoListener;
	private String categoryId;
	private String subId;
	private ArrayList logoList = null;
	
	public AppLogoLoader(Context context) {
		super(context);
	}

	public void load(String categoryId, String subId, ResultCallback callback) {
		// Inside the window nothing starts and the callback is neither stored nor invoked;
		// lastFetchTime starts at 0, so the first call always loads.
		if (isExpired()) {
			logoListener = callback;
			this.categoryId = categoryId;
			this.subId = subId;
			super.start();
		}
	}

	// 缓存是否过期
	public boolean isExpired() {
		return (System.currentTimeMillis() - lastFetchTime < CACHE_TIME) ? false
				: true;
	}

	@Override
	public void onPreLoad() {
	}

	@Override
	public void onPostLoad() {
	}

	@Override
	public Object buildRequest() {
		return new com.baidu.mobile.NotificationPayload("app_logo", "getAppLogoList", ApiRequests.buildAppModel(categoryId, subId));
	}

	@Override
	public int parseResponse(Object response) {
		try {
			JSONArray array = new JSONArray(response.toString());
			if (logoList == null) {
				logoList = new ArrayList();
			} else {
				logoList.clear();
			}
			int size = array.length();
			for (int i = 0; i < size; ++i) {
				JSONObject object = array.getJSONObject(i);
				HashMap map = new HashMap();
				map.put("logo_path", object.optString("logo_path", ""));
				map.put("logo_name", object.optString("logo_name", ""));
				map.put("logo_link_url", object.optString("logo_link_url", ""));
				logoList.add(map);
			}
			// Stamped only after a full parse, so a failed load leaves the cache expired and the
			// next load retries.
			lastFetchTime = System.currentTimeMillis();
			return 4;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		
		return 3;
	}

	@Override
	public void onLoadFinished(int state) {
		boolean success = false;
		switch(state) {
		case 0:
		case 1:
		case 2:
			// cleanup
			if (logoList == null) {
				logoList = new ArrayList();
			} else {
				logoList.clear();
			}
			break;
		case 4:
			success = true;
		}
		if (logoListener != null) {
			logoListener.onResult(success, logoList);
		}
	}

}
