/*
 * Broadcast receiver that, on every broadcast it receives, creates a WeChat API object and
 * registers the app id with it.
 */
package com.quaranor.job1001.share.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver { 

	    @Override
	    public void onReceive(Context context, Intent intent) { 
	        IWXAPI api = WXAPIFactory.createWXAPI(  
	                context, null);
	         
	        api.registerApp("YOUR_WEIXIN_APP_ID"); 
	    } 

}
