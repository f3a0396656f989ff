/*
 * Posts a new company comment in the background. sendComment shows a loading dialog, then runs an
 * AccessTokenTask on a new thread that reports with message code 0. CommentResponseHandler
 * receives that message, closes the dialog and calls the stored callback.
 */
package com.quaranor.job1001.qkcomm;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class CommentSubmitter {

	private Context context;
	/**
	 * Built together with the submitter, so it delivers messages on the looper of the thread that
	 * constructed the submitter.
	 */
	private Handler handler = new CommentResponseHandler(this);
	ResultCallback callback;
	LoadingDialog loadingDialog;

	public CommentSubmitter(Context context) {
		this.context = context;
	}

	public void sendComment(String id, String userId, String good, String bad,
			String title, String score, ResultCallback callback) {
		// A second call before the first response arrives replaces both the stored callback and
		// the dialog reference.
		this.callback = callback;
		Runnable parseRun;

		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage(R.string.suggestion_sending);
		loadingDialog.show();

		parseRun = new AccessTokenTask(handler, 0, ApiRequests.buildJobAdvantage(id, userId, title, good, bad, score), 
									   context, "qp_comment", "addComment");
		Thread parseThread = new Thread(parseRun);
		parseThread.start();
	}

}
