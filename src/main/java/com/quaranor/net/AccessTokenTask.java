/*
 * Runs one request that needs a token pair. If the shared Credentials store lacks either value, it
 * first fetches a pair and stores it. It then posts the params to a TokenUrl built from the app
 * id, the app secret and the stored values. The reply string, or a failure marker, goes to the
 * Handler as the message object, with what set to the given flag. The static helpers are also used
 * by SignedRequestTask.
 */
package com.quaranor.net;

import android.content.Context;
import android.os.Handler;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.Credentials;
import com.quaranor.url.AccessTokenUrl;
import com.quaranor.url.TokenUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenTask implements Runnable {
	private int what;
	private Context context;
	private JSONObject params;
	private Handler handler = null;
	private String appId = null;
	private String appSecret = null;
	private Credentials tokenStore = null;
	
	public AccessTokenTask(Handler handler, int flag, JSONObject params,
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
		
		if(needsToken(tokenStore)) {
			String access = requestAccessToken(http, context);
			if(access.equals("access failed")) {
				handler.obtainMessage(what, access).sendToTarget();
				return;
			}

			// access_token is written before secret is read, so a reply without secret updates
			// only the password. The request below still goes out with whatever the store holds.
			parseAndStoreToken(access, tokenStore);
		}

		String result = http.postJson(new 
				TokenUrl(appId, appSecret, tokenStore.getUsername(), tokenStore.getPassword()).buildUrl(), 
				params);

		// postJson returns null only when params is null, and that case is reported as "net
		// failed".
		if(result == null) {
			result = "net failed";
		}

		handler.obtainMessage(what, result).sendToTarget();
	}
	
	public static String requestAccessToken(HttpHelper http, Context context) {
		AccessTokenUrl access = new AccessTokenUrl();

		String accessUrl = access.buildAccessTokenUrl();
		JSONObject accessParams = ApiRequests.buildLoginPwd(PrefUtil.getString(context, "des_keys", "DES_KEY_PLACEHOLDER"), 
				PrefUtil.getString(context, "des_code", "DES_CODE_PLACEHOLDER"));
		String accessResult = http.postJson(accessUrl, accessParams);

		if(accessResult == null) {
			// A null reply becomes "1", which then fails JSON parsing in parseAndStoreToken, so
			// nothing is stored.
			accessResult = String.valueOf(1);
		}
		
		return accessResult;
	}
	
	public static boolean parseAndStoreToken(String access, 
			Credentials tokenStore) {
		
		boolean result = false;
		if(!StringUtil.isBlank(access)) {
			try {
				JSONObject json = new JSONObject(access);
				
				tokenStore.setPassword(json.getString("access_token"));
				tokenStore.setUsername(json.getString("secret"));
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public static boolean needsToken(Credentials tokenStore) {
		return StringUtil.isBlank(tokenStore.getPassword()) ||
				StringUtil.isBlank(tokenStore.getUsername());
	}
}
