/*
 * Shows a loading dialog and posts an app_feedback insert, built from content, contact, uid and
 * uname, on a new thread. The shared StatusReplyHandler dismisses the dialog and reports to the
 * listener.
 */
package com.quaranor.job1001.listener;

import android.content.Context;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

/**
 * Sends the user's feedback behind a loading dialog.
 */
public class SuggestionApi {
	private Context context;
	/**
	 * One handler serves every submit. Each call overwrites its listener and dialog, so the reply
	 * reports to whatever was set last.
	 */
	private StatusReplyHandler handler = new StatusReplyHandler();

	public SuggestionApi(Context context) {
		this.context = context;
	}

	public void submit(String content, String contact, String uid,
			String uname, ResultCallback listener) {
		handler.listener = listener;
		// A new dialog is made for each call and stored on the handler, which dismisses whichever
		// dialog was stored most recently.
		handler.dialog = new LoadingDialog(context);
		handler.dialog.setMessage(R.string.suggestion_sending);
		handler.dialog.show();
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildFeedbackInsert(content, contact, uid, uname), context,
				"app_feedback", "insert")).start();
	}
}
