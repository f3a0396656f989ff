/*
 * Posts a report JSON to the api_call_log addException method on a new thread, and
 * StatusReplyHandler passes the outcome to the given listener.
 */
package com.quaranor.job1001.listener;

import android.content.Context;

import com.quaranor.net.AccessTokenTask;

import org.json.JSONObject;

/**
 * Sends a crash report built by ApiRequests.buildExceptionReport.
 */
public class CrashReporter {
	private Context context;
	private StatusReplyHandler handler = new StatusReplyHandler();

	public CrashReporter(Context context) {
		this.context = context;
	}

	public void send(JSONObject report, ResultCallback listener) {
		// The listener is set on the one shared handler, so a second send before the first reply
		// makes both replies go to the newer listener.
		handler.listener = listener;
		new Thread(new AccessTokenTask(handler, 0, report, context,
				"api_call_log", "addException")).start();
	}
}
