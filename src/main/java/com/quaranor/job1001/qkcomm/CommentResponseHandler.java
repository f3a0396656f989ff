/*
 * Receives the server response to a comment submission on this handler's thread. It dismisses the
 * submitter's loading dialog and reports the outcome to the submitter's callback.
 */
package com.quaranor.job1001.qkcomm;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CommentResponseHandler extends Handler {
	final CommentSubmitter submitter;

	CommentResponseHandler(CommentSubmitter submitter) {
		this.submitter = submitter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			submitter.loadingDialog.dismiss();
			boolean result = false;
			String keyId[] = null;
			if (!StringUtil.isBlank(msg.toString())) {
				try {
					// Success requires a JSON status of "OK" in any letter case; key_id and date
					// then fill the two-element array, and in every other case the callback gets
					// false and null.
					JSONObject json = new JSONObject(msg.obj.toString());
					if ("OK".equalsIgnoreCase(json.getString("status"))) {
						keyId = new String[2];
						keyId[0] = json.getString("key_id");
						keyId[1] = json.getString("date");
						result = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (submitter.callback != null) {
				submitter.callback.onResult(result, keyId);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
