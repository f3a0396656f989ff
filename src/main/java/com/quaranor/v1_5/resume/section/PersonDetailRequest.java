/*
 * Updates a person's main detail record through the "person" service and reports the outcome with
 * a toast and a callback. updateDetail stores the callback, builds the parameters and runs the
 * request on a new thread. PersonDetailHandler receives the reply and completes the call.
 */
package com.quaranor.v1_5.resume.section;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

import java.util.HashMap;
import org.json.JSONObject;

public class PersonDetailRequest extends ResultChecker {
	
	/**
	 * Package-visible so PersonDetailHandler can read it when the reply arrives.
	 */
	ResultCallback callback;
	Context context;

	/**
	 * The handler is created with no Looper, so it binds to the constructing thread's Looper;
	 * construct this class on a thread that has one.
	 */
	private Handler handler = new PersonDetailHandler (this);
	

	public PersonDetailRequest(Context context) {
		this.context = context;
	}

	public void updateDetail(HashMap map, String name, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildPersonUpdate (map, name);
		// Each call starts its own thread, so two updates may run at once.
		Thread thread = new Thread (new AccessTokenTask (handler, 0, param, 
				context, "person", "updatePersonDetail"));
		thread.start();
	}
}
