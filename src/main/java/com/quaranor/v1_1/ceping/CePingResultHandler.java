/*
 * Receives the background request's reply on the thread whose looper it was built with. For
 * what-code 0 it parses msg.obj as a JSONArray and reports the outcome to the owning loader's
 * current resultListener. A failed parse or an invalid or blank reply reports false with a null
 * array.
 */
package com.quaranor.v1_1.ceping;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;

class CePingResultHandler extends Handler {

	final CePingResultLoader owner;
	
	CePingResultHandler(CePingResultLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 0:
			JSONArray jsonDatas = null;
			boolean success = false;
			// Invalid or blank replies skip parsing, so the callback gets false and null.
			if(StringUtil.isInvalidOrBlank(msg.obj)) {
				success = false;
			} else {
				try {
					jsonDatas = new JSONArray(msg.obj.toString());
					success = true;
				} catch (JSONException e) {
					e.printStackTrace();
					success = false;
				}
			}
			// The listener is read at message time, so a later loadCePingResult call's callback
			// receives the reply.
			if(this.owner.resultListener != null) {
				this.owner.resultListener.onResult(success, jsonDatas);
			}
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
