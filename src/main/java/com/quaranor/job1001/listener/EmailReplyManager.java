/*
 * Starts a background request to zd_person_msg sendMessage; EmailReplyHandler reports the outcome
 * to the listener saved here.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

/**
 * Sends a reply message to another user.
 */
public class EmailReplyManager {
	private Context context;
	private Handler handler = new EmailReplyHandler(this);
	ResultCallback listener;

	public EmailReplyManager(Context context) {
		this.context = context;
	}

	public void sendReply(String sendUid, String receiveUid, String content,
			ResultCallback listener) {
		// The listener is stored on the manager, not per request, so a second sendReply before the
		// first reply makes both replies go to the newer listener.
		this.listener = listener;
		new Thread(new AccessTokenTask(handler, 0, ApiRequests.buildMessage(
				sendUid, receiveUid, content), context, "zd_person_msg",
				"sendMessage")).start();
	}
}
