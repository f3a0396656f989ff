/*
 * Sends a reply to a comment. sendReply stores the callback, shows a loading dialog and starts an
 * AccessTokenTask for the addReply action on a new thread. The task's message code 0 reaches
 * ReplyResponseHandler, which closes the dialog and reports the outcome.
 */
package com.quaranor.job1001.qkcomm;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class ReplySubmitter {

	private Context context;
	/**
	 * Built together with the submitter, so it delivers messages on the looper of the thread that
	 * constructed the submitter.
	 */
	private Handler handler = new ReplyResponseHandler(this);
	ResultCallback callback;
	LoadingDialog loadingDialog;

	public ReplySubmitter(Context context) {
		this.context = context;
	}

	public void sendReply(String commId, String content, String userId, ResultCallback callback) {
		// A second call before the first response arrives replaces both the stored callback and
		// the dialog reference.
		this.callback = callback;
		Runnable parseRun;

		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage(R.string.suggestion_sending);
		loadingDialog.show();

		parseRun = new AccessTokenTask(handler, 0, 
									   ApiRequests.buildCommentDesc(commId, content, userId), 
									   context, "qp_comment", "addReply");
		Thread parseThread = new Thread(parseRun);
		parseThread.start();
	}

}
