/*
 * Delivers a map company search response back to the requester's callback on the thread this
 * Handler is bound to. A message with what 0 carries the raw response in obj. A payload that
 * StringUtil judges invalid or blank, or text that is not a JSON object, reports failure with a
 * null object; otherwise the callback gets success and the parsed JSONObject. Every message,
 * whatever its code, is then passed on to the base Handler.
 */
package com.quaranor.v1_1.nearbysearch;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MapCompanyHandler extends Handler {
	
	final MapCompanyRequester requester;
	
	MapCompanyHandler(MapCompanyRequester requester) {
		super();
		this.requester = requester;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch (msg.what) {
		 case 0:
             boolean searchSucceed = false;
             JSONObject contentObj = null;

             if (StringUtil.isInvalidOrBlank(msg.obj)) {
                 searchSucceed = false;
             } else {
                 try {
                     contentObj = new JSONObject(msg.obj.toString());
                     searchSucceed = true;
                 } catch (JSONException e) {
                     e.printStackTrace();
                     searchSucceed = false;
                 }
             }

             // Without a callback the parsed result is simply dropped.
             if (requester.callback != null) {
            	 requester.callback.onResult(searchSucceed, contentObj);
             }

             break;
		}
		super.handleMessage(msg);
	}
}
