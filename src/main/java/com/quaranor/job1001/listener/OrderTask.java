/*
 * Sends cps_xjh requests on background threads and reports through one StatusReplyHandler.
 * addSchedule carries the two event ids, and joinWithDevice carries a device id as well.
 */
package com.quaranor.job1001.listener;

import android.content.Context;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

/**
 * Joins a campus talk (xjhId) or a job fair (zphId); the other id is sent empty. The listener
 * gets the reply's status_desc.
 */
public class OrderTask {
	private Context context;
	private StatusReplyHandler handler = new StatusReplyHandler();

	public OrderTask(Context context) {
		this.context = context;
	}

	public void submit(String xjhId, String zphId, ResultCallback listener) {
		// The handler keeps one listener, so the latest call's listener receives every pending
		// reply.
		handler.listener = listener;
		new Thread(new AccessTokenTask(handler, 0, ApiRequests.buildXjhZph(
				xjhId, zphId), context, "cps_xjh", "addSchedule")).start();
	}

	public void submitWithDevice(String deviceId, String xjhId, String zphId,
			ResultCallback listener) {
		handler.listener = listener;
		// buildClientDevice takes the device id last, after the two event ids.
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildClientDevice(xjhId, zphId, deviceId), context,
				"cps_xjh", "joinWithDevice")).start();
	}
}
