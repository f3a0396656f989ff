/*
 * Parses a status reply for whichever caller last set listener and dialog. SuggestionApi sets both
 * before each submit.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;
import com.quaranor.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply handler for calls answered by {"status":"OK"}: dismisses the dialog when one is set and
 * gives the listener the outcome and the reply's status_desc.
 */
class StatusReplyHandler extends Handler {
	ResultCallback listener;
	LoadingDialog dialog;

	public void handleMessage(Message msg) {
		// The dialog is dismissed before parsing, so it closes even when the reply is blank or
		// malformed.
		if (dialog != null) {
			dialog.dismiss();
		}
		boolean success = false;
		String desc = null;
		if (!StringUtil.isInvalidOrBlank(msg.obj)) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				success = "OK".equalsIgnoreCase(json.getString("status"));
				// optString gives an empty string when status_desc is missing. desc stays null
				// only when the reply is blank, is not JSON or has no status key.
				desc = json.optString("status_desc");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		if (listener != null) {
			listener.onResult(success, desc);
		}
	}
}
