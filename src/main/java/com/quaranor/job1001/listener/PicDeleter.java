/*
 * Starts a background deletion of one of the person's pictures behind a progress dialog. The
 * reply, tagged 0, goes to PicDeleteHandler.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class PicDeleter {
	/**
	 * Bound to the constructing thread's Looper, so the deleter must be built on a thread that has
	 * one, such as the main thread.
	 */
	private Handler handler = new PicDeleteHandler(this);
	Context context;
	ResultCallback listener;
	LoadingDialog progressDialog;

	public PicDeleter(Context context) {
		this.context = context;
	}

	public void deletePic(String personId, String picId, ResultCallback listener) {
		this.listener = listener;
		progressDialog = new LoadingDialog(context);
		progressDialog.setMessage(R.string.deleting);
		progressDialog.show();
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildPersonUname(personId, picId), context, "person",
				"delteleMypic")).start();
	}
}
