/*
 * Turns the raw reply to EmailReplyManager.sendReply into a success flag and a data object for
 * that manager's current listener.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply with code "200" is a success; the listener gets the reply's data object.
 */
class EmailReplyHandler extends Handler {
	final EmailReplyManager owner;

	EmailReplyHandler(EmailReplyManager owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		boolean success = false;
		JSONObject data = null;
		if (!StringUtil.isInvalidOrBlank(msg.obj)) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				// getString throws on a missing code, which leaves success false. A code such as
				// "500" also fails, but any data it carries is still passed on.
				success = "200".equals(json.getString("code"));
				data = json.optJSONObject("data");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		if (owner.listener != null) {
			owner.listener.onResult(success, data);
		}
	}
}
