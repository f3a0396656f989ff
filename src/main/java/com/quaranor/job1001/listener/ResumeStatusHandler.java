/*
 * Handles both ResumeStatusManager replies the same way. Once the manager is cancelled they are
 * ignored. Otherwise the listener learns whether status equals "OK", ignoring case, and receives
 * the raw reply object.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResumeStatusHandler extends Handler {
	final ResumeStatusManager owner;

	ResumeStatusHandler(ResumeStatusManager owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		boolean success = false;
		switch (msg.what) {
		case 0:
		case 1:
			if (owner.cancelled) {
				return;
			}

			// A blank reply, or one without status, is reported as a failure rather than skipped.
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
		}

	}
}
