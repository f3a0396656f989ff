/*
 * Handles the subscription-deletion reply. It dismisses the owner's dialog and tells the listener
 * whether status equals "OK", ignoring case.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeDeleteHandler extends Handler {
	final SubscribeDeleter owner;

	SubscribeDeleteHandler(SubscribeDeleter owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			this.owner.progressDialog.dismiss();
			boolean success = false;
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String status = json.getString("status");
				success = "OK".equalsIgnoreCase(status);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}

			if (this.owner.listener != null) {
				this.owner.listener.onResult(success, null);
			}
		}

	}
}
