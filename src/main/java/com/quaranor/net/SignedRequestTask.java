/*
 * Follows the same token-then-request flow as AccessTokenTask, built on its static helpers. A
 * missing token pair is fetched and stored in the shared Credentials first. Then the params are
 * posted to the TokenUrl, and the reply goes to the Handler under the given what code.
 */
package com.quaranor.net;

import android.content.Context;
import android.os.Handler;

import com.quaranor.application.EGApplication;
import com.quaranor.data.Credentials;
import com.quaranor.url.TokenUrl;

import org.json.JSONObject;

//请求签名
public class SignedRequestTask implements Runnable {
	private int what;
	private Context context;
	private JSONObject params;
	private Handler handler = null;
	private String appId = null;
	private String appSecret = null;
	private Credentials tokenStore = null;
	
	public SignedRequestTask(Handler handler, int flag, JSONObject params,
			Context context, String appId, String appSecret) {
		tokenStore = ((EGApplication)context.getApplicationContext()).dataManager;
		what = flag;
		this.handler = handler;
		this.params = params;
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
	}
		
	@Override
	public void run() {
		HttpHelper http = new HttpHelper(context);
		
		if(AccessTokenTask.needsToken(tokenStore)) {
			String access = AccessTokenTask.requestAccessToken(http, context);
			if(access.equals("access failed")) {
				handler.obtainMessage(what, access).sendToTarget();
				return;
			}

			AccessTokenTask.parseAndStoreToken(access, tokenStore);
		}

		// The URL is built after any refresh, so it carries the values just stored.
		String result = http.postJson(new TokenUrl(appId, appSecret, 
				tokenStore.getUsername(), tokenStore.getPassword()).buildUrl(), 
				params);

		// null comes back only when params was null.
		if(result == null) {
			result = "net failed";
		}

		handler.obtainMessage(what, result).sendToTarget();
	}

}
