/*
 * Parses the searchTalentMarket reply for the listener of NearbyJobsApi; success means only that
 * the reply parsed as a JSON array.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The reply is a bare array of {name, address, telephone, location{lat, lng}}.
 */
class NearbyMarketHandler extends Handler {
	final NearbyJobsApi owner;

	NearbyMarketHandler(NearbyJobsApi owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		JSONArray markets = null;
		if (!StringUtil.isInvalidOrBlank(msg.obj)) {
			try {
				markets = new JSONArray(msg.obj.toString());
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		if (owner.listener != null) {
			// A blank reply, or one that is not an array, gives false and null. An empty array
			// still counts as success.
			owner.listener.onResult(markets != null, markets);
		}
	}
}
