/*
 * Receives the reply to an agree request, closes the requester's loading dialog and reports a
 * success flag to the requester's callback.
 */
package com.quaranor.v1_4.comm;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AgreeHandler extends Handler {

	final AgreeRequester requester;

	AgreeHandler(AgreeRequester requester) {
		this.requester = requester;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed for every message, before the message code is checked.
		requester.progressDialog.dismiss();
		switch(msg.what) {
		case 0:
			boolean isSuccess = false;
			String jsonString = null;
			// Success only when the body parses as JSON whose status is "OK" in any letter case; a
			// parse error leaves it false.
			if(!StringUtil.isInvalidOrBlank(msg.obj)) {
				jsonString = msg.obj.toString();
				JSONObject jObj;
				try {
					jObj = new JSONObject(jsonString);
					String status = jObj.getString("status");
					if("OK".equalsIgnoreCase(status)) {
						isSuccess = true;
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (requester.callback != null) {
				// Only the flag is reported; no data is passed on.
				requester.callback.onResult(isSuccess, null);
			}
			break;
			
		}
		super.handleMessage(msg);
	}

}
