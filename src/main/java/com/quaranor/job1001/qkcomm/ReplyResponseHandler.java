/*
 * Handles the server response to a posted reply. Message code 0 closes the submitter's loading
 * dialog, reads the JSON status and calls the submitter's callback. Every message, whatever its
 * code, is then passed on to the base Handler.
 */
package com.quaranor.job1001.qkcomm;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyResponseHandler extends Handler {
	final ReplySubmitter submitter;

	ReplyResponseHandler(ReplySubmitter submitter) {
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
					JSONObject json = new JSONObject(msg.obj.toString());
					// Any letter case of "OK" counts as success and yields key_id then date; a
					// JSON error or any other status gives false with a null array.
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
