/*
 * Finishes a RegistHelper request on the thread that built its handler. It closes the loading
 * dialog, then either stores the account and reports success, or shows a toast.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An OK reply passes the new person_id to the listener; otherwise the reply's status_desc (or
 * regist_failed) is shown.
 */
class RegistHandler extends Handler {
	final RegistHelper owner;

	RegistHandler(RegistHelper owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		// The dialog is dismissed first, so it closes on every outcome, including a blank reply.
		owner.dialog.dismiss();
		String desc = null;
		if (!StringUtil.isInvalidOrBlank(msg.obj)) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if ("OK".equalsIgnoreCase(json.getString("status"))) {
					// The callers log in with save_username and save_userpwd.
					PrefUtil.putString(owner.context, "save_username", owner.account);
					if (owner.listener != null) {
						// optString gives an empty string if person_id is missing, and the success
						// still stands.
						owner.listener.onResult(true, json.optString("person_id"));
					}
					// Returning here skips the toast, and a failure never reaches the listener.
					return;
				}
				desc = json.optString("status_desc");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		if (StringUtil.isBlank(desc)) {
			ToastUtil.show(owner.context, R.string.regist_failed);
		} else {
			ToastUtil.show(owner.context, desc);
		}
	}
}
