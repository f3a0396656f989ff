/*
 * Turns the server's reply to a comment submission into a callback result. On status "OK" in any
 * letter case, it passes a two-element array holding the new key_id and date; otherwise it reports
 * false with null data.
 */
package com.quaranor.v1_4.comm;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CommSendHandler extends Handler {

	final CommSender sender;

	CommSendHandler(CommSender sender) {
		this.sender = sender;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			// Closed only for message code 0, the only code CommSender gives its tasks.
			sender.progressDialog.dismiss();
			
			boolean isSuccess = false;
			String[] parsedData = null;
			String jsonString = null;
			if(msg.obj != null && !StringUtil.isBlank(msg.obj.toString())) {
				jsonString = msg.obj.toString();
				JSONObject jObj;
				try {
					jObj = new JSONObject(jsonString);
					String status = jObj.getString("status");
					if("OK".equalsIgnoreCase(status)) {
						// A missing key_id or date throws JSONException before isSuccess is set,
						// so the send is reported as failed.
						String bbsId = jObj.getString("key_id");
						String bbsIDate = jObj.getString("date");
						
						parsedData = new String[2];
						parsedData[0] = bbsId;
						parsedData[1] = bbsIDate;
						isSuccess = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (sender.callback != null) {
				sender.callback.onResult(isSuccess, parsedData);
			}
			
			break;
			
		}
		super.handleMessage(msg);
	}

}
