/*
 * Handles message 0 by parsing msg.obj as a JSON array. It passes true with the array, or false
 * with null, to the loader's current callback; other codes are ignored.
 */
package com.quaranor.v1_1.funnychange;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

class AnswerHandler extends Handler {

	final AnswerLoader loader;

	AnswerHandler(AnswerLoader l) {
		loader = l;
	}

	@Override
	public void handleMessage(Message msg) {
		Object obj = null;
		boolean flag = true;

		switch (msg.what) {
		case 0:
			if (!StringUtil.isInvalidOrBlank(msg.obj)) {
				try {
					obj = new JSONArray(msg.obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					flag = false;
				}
			} else {
				flag = false;
			}
			if (loader.callback != null) {
				loader.callback.onResult(flag, obj);
			}
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
