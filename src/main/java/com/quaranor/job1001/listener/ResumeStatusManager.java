/*
 * Reads or updates a person's resume status in the background. getStatus sends a code-0 request
 * and updateStatus a code-1 request to the same module, and ResumeStatusHandler reports either
 * reply. Both reset the cancelled flag and replace the shared listener, so only the latest caller
 * receives results.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class ResumeStatusManager {
	boolean cancelled = false;
	private Handler handler = new ResumeStatusHandler(this);
	private LoadingDialog progressDialog;
	private Context context;
	ResultCallback listener;

	public ResumeStatusManager(Context context) {
		this.context = context;
	}

	public void getStatus(String personId, ResultCallback listener) {
		cancelled = false;
		this.listener = listener;
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildPersonIdParam(personId), context, "person_slave",
				"getResumeStatusNew")).start();
	}

	public void updateStatus(String personId, int personStatus,
			ResultCallback listener) {
		cancelled = false;
		this.listener = listener;
		progressDialog = new LoadingDialog(context);
		progressDialog.setMessage(R.string.person_state_updating);
		new Thread(new AccessTokenTask(handler, 1, ApiRequests
				.buildStatus(personId, personStatus), context, "person_slave",
				"updateResumeStatus")).start();
	}

	public void cancel() {
		// Suppresses replies of either code that arrive afterwards, until the next getStatus or
		// updateStatus clears the flag.
		cancelled = true;
	}
}
