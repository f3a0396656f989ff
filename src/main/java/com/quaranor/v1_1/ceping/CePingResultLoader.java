/*
 * Starts a new thread on each call to run an AccessTokenTask with a uid/tid request, what-code 0
 * and the "cp_testrecord" and "getCpResultAll" names. The reply returns through
 * CePingResultHandler, which calls the stored resultListener.
 */
package com.quaranor.v1_1.ceping;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

public class CePingResultLoader {
	
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so the loader must
	 * be built on the UI thread, as in CePingAnswerActivity.onCreate.
	 */
	private Handler handler = new CePingResultHandler(this);
	private Context context;
	ResultCallback resultListener = null;
	
	public CePingResultLoader(Context context) {
		
		this.context = context;
	}
	
	public void loadCePingResult(String userId, String testId, ResultCallback resultListener) {
		// The listener is stored before the thread starts, so it is in place when the handler
		// reports the result.
		this.resultListener = resultListener;
		new Thread(new AccessTokenTask(this.handler, 0, ApiRequests
				.buildUidTid(userId, testId), this.context,
				"cp_testrecord", "getCpResultAll")).start();
	}
}
