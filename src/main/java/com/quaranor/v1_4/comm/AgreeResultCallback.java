/*
 * After an agree request, stores the captured praise count plus one in the row map and redraws the
 * adapter.
 */
package com.quaranor.v1_4.comm;

import com.quaranor.cache.NumberParser;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

class AgreeResultCallback implements ResultCallback {

	final CommListAdapter.AgreeClickListener listener;

	final private HashMap tag;
	final private String praise;

	AgreeResultCallback(CommListAdapter.AgreeClickListener listener, HashMap tag, String praise) {
		this.listener = listener;
		this.tag = tag;
		this.praise = praise;
	}

	public void onResult(boolean success, Object data) {
		// For example "12" becomes "13"; a value that fails to parse falls back to 0 and becomes
		// "1".
		final int praiseNumber = NumberParser.parseIntOrDefault(praise, 0);
		tag.put("bbs_param1", String.valueOf(praiseNumber + 1));
		listener.getAdapter().notifyDataSetChanged();
	}

}
