/*
 * Builds a getPersonDetail request from uid, where and slaveInfo and runs it on a new thread. It
 * stores the listener in a field, which ResumeLoadHandler reads when the reply arrives.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

/**
 * Loads the person record of a resume; the listener gets its fields as a HashMap of strings.
 */
public class ResumeLoader {
	private Context context;
	private Handler handler = new ResumeLoadHandler(this);
	ResultCallback listener;

	public ResumeLoader(Context context) {
		this.context = context;
	}

	public void loadResume(String uid, String where, String slaveInfo,
			ResultCallback listener) {
		// Only one listener is held. A second call made before the first reply replaces it, so
		// both replies go to the newer listener.
		this.listener = listener;
		new Thread(new AccessTokenTask(handler, 0, ApiRequests.buildSlaveInfo(
				uid, where, slaveInfo), context, "person", "getPersonDetail"))
				.start();
	}
}
