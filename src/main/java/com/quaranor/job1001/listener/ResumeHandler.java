/*
 * Handles ResumeManager replies. A code 0 reply, from getSecret, is dropped once the manager is
 * cancelled. Otherwise it reports whether status equals "OK", ignoring case, and passes the raw
 * reply to the listener. A code 1 reply, from updateDetail, reports only whether StringUtil judges
 * the reply valid.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResumeHandler extends Handler {
	final ResumeManager owner;

	ResumeHandler(ResumeManager owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		boolean success = false;
		switch (msg.what) {
		case 0:
			if (owner.cancelled) {
				return;
			}

			if (!StringUtil.isInvalidOrBlank(msg.obj.toString())) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String status = json.getString("status");
					success = "OK".equalsIgnoreCase(status);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}

			if (owner.listener != null) {
				owner.listener.onResult(success, msg.obj);
			}
			break;
		case 1:
			// Cancellation is not checked for code 1, so an update reply still reaches the
			// listener after cancel().
			success = !StringUtil.isInvalidResult(msg.obj);
			if (owner.listener != null) {
				owner.listener.onResult(success, null);
			}
		}

	}
}
