/*
 * Starts two kinds of background person requests: a secret lookup with reply code 0, and a detail
 * update that sets one field, with reply code 1. ResumeHandler reports their results to the
 * listener. Both calls share one listener and one cancelled flag, so a newer call takes over the
 * callback of any request still in flight.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

import java.util.HashMap;

public class ResumeManager {
	boolean cancelled = false;
	private Handler handler = new ResumeHandler(this);
	private LoadingDialog progressDialog;
	private Context context;
	ResultCallback listener;

	public ResumeManager(Context context) {
		this.context = context;
	}

	public void getSecret(String personId, ResultCallback listener) {
		cancelled = false;
		this.listener = listener;
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildPersonIdParam(personId), context, "person",
				"getResumeSercetNew")).start();
	}

	public void updateDetail(int isResume, String personId,
			ResultCallback listener) {
		cancelled = false;
		this.listener = listener;
		progressDialog = new LoadingDialog(context);
		progressDialog.setMessage(R.string.resume_state_updating);
		HashMap personinfo = new HashMap();
		// The update map holds isResume as a string under key kj, so 1 becomes "1".
		personinfo.put("kj", String.valueOf(isResume));
		new Thread(new AccessTokenTask(handler, 1, ApiRequests
				.buildPersonUpdate(personinfo, personId), context, "person",
				"updatePersonDetail")).start();
	}

	public void cancel() {
		// Affects only code 0 replies that arrive after this call, and the next request clears the
		// flag again.
		cancelled = true;
	}
}
