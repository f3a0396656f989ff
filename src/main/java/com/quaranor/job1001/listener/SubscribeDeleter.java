/*
 * Deletes a subscription by id in a background, token-based request. The progress dialog it shows
 * is closed by SubscribeDeleteHandler when the code-0 reply arrives.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class SubscribeDeleter {
	private Handler handler = new SubscribeDeleteHandler(this);
	private Context context;
	LoadingDialog progressDialog;
	ResultCallback listener;

	public SubscribeDeleter(Context context) {
		this.context = context;
	}

	public void deleteSubscribe(String subscribeId, ResultCallback listener) {
		// Replaces the listener and dialog on every call, so the handler dismisses whichever
		// dialog was created last.
		this.listener = listener;
		progressDialog = new LoadingDialog(context);
		progressDialog.setMessage(R.string.deleting);
		progressDialog.show();
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildSubscribe(subscribeId), context, "cps_xjh",
				"delSubscribe")).start();
	}

}
