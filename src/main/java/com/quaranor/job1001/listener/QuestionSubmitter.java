/*
 * Submits a question for an expert in the background behind a progress dialog.
 * QuestionSubmitHandler then reports whether the server accepted it.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class QuestionSubmitter {
	private Handler handler;
	private final int submitType;
	ResultCallback listener;
	Context context;
	LoadingDialog progressDialog;
	boolean submitted;

	public QuestionSubmitter(Context context, ResultCallback listener) {
		this.submitType = 0;
		this.submitted = false;

		// The handler and dialog are created once here, so the constructor must run on a thread
		// with a Looper. Repeated submit calls reuse the same dialog and listener.
		this.handler = new QuestionSubmitHandler(this);
		this.listener = listener;
		this.context = context;
		this.progressDialog = new LoadingDialog(context);

	}

	public void submit(String uid, String expertId, String categoryId,
			String tags, String title, String content) {
		this.progressDialog.setMessage(R.string.commiting_expert);
		this.progressDialog.show();

		// ApiRequests.buildQuestion packs the question fields, and the reply comes back tagged 0.
		new Thread(new AccessTokenTask(handler, 0, ApiRequests.buildQuestion(
				uid, expertId, categoryId, tags, title, content),
				context, "zd_ask_question", "submitZhiyeQuestion")).start();

	}

}
