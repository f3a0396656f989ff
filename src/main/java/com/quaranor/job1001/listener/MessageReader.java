/*
 * Sends the readSubscribe request for one subscription id on its own thread; StatusReplyHandler
 * reports the outcome.
 */
package com.quaranor.job1001.listener;

import android.content.Context;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

/**
 * Marks the new messages of one subscription as read.
 */
public class MessageReader {
	private Context context;
	private StatusReplyHandler handler = new StatusReplyHandler();

	public MessageReader(Context context) {
		this.context = context;
	}

	public void markRead(String subscribeId, ResultCallback listener) {
		// The shared handler keeps only the latest listener, so overlapping calls all report to
		// the last one.
		handler.listener = listener;
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildSubscribe(subscribeId), context, "cps_xjh",
				"readSubscribe")).start();
	}
}
