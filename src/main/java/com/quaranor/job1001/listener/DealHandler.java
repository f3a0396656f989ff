/*
 * Parses a reply holding an array of {value, name} objects into IdNamePairs on the owning
 * DealRequester's list, then reports the loaded flag through its listener.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quaranor.cache.StringUtil;
import com.quaranor.adapter.IdNamePair;

/**
 * 消息处理类
 *
 */
class DealHandler extends Handler {
	final DealRequester dealRequester;

	DealHandler(DealRequester dealRequester) {
		this.dealRequester = dealRequester;
	}

	@Override
	public void handleMessage(Message msg) {

		// A blank payload counts as a failure; a null msg.obj would throw here.
		if (StringUtil.isInvalidOrBlank((Object) msg.obj.toString())) {
			dealRequester.loaded = false;
		} else {

			try {

				// Any parse error, including a reply that is not an array, lands in the catch and
				// marks the load failed; pairs added before the error stay in the list.
				JSONArray jsonArray = new JSONArray(msg.obj.toString());

				JSONObject json;
				IdNamePair idNamePair;

				// Only message codes 0 and 1 set loaded; other codes keep the previous value even
				// when parsing succeeds.
				switch (msg.what) {
					case 0:
					case 1:
						dealRequester.loaded = true;
						break;
				}


				for (int i = 0; i < jsonArray.length(); i++) {
					json = jsonArray.getJSONObject(i);
					// optInt gives 0 for a missing or non-numeric value, and optString gives an
					// empty string for a missing name.
					idNamePair = new IdNamePair(json
							.optInt("value"), json.optString("name"));
					// Entries are appended to the caller's list, which is never cleared here.
					dealRequester.resultList.add(idNamePair);
				}

			} catch (Exception e) {
				e.printStackTrace();
				dealRequester.loaded = false;
			}
		}
		if (dealRequester.listener != null) {
			// The callback gets null; results are read from the list the caller passed in.
			dealRequester.listener.onResult(dealRequester.loaded, null);
		}
	}
}
