/*
 * Runs a map company search on a new background thread through AccessTokenTask, which reports with
 * message code 0 to a MapCompanyHandler; that handler then calls the callback stored here.
 */
package com.quaranor.v1_1.nearbysearch;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;

import org.json.JSONObject;

public class MapCompanyRequester {
	
	private Handler handler;
	private Context context;
	ResultCallback callback;
	
	public MapCompanyRequester(Context context) {
		// The Handler is built without a Looper argument, so it binds to the constructing thread's
		// Looper, and the requester must be created on a thread that has one.
		handler = new MapCompanyHandler(this);
		this.context = context;
	}
	
	/**
	 * Each call replaces the stored callback, so a result still pending from an earlier call is
	 * delivered to the newest callback.
	 */
	public void requestSearch(JSONObject params, ResultCallback cb) {
	    callback = cb;
	    Thread searchThread = new Thread(new AccessTokenTask(handler, 0, params, 
	    		this.context, "map_company", "searchMapCompany"));
	    searchThread.start();
  }

}
