/*
 * Handles the question-submission reply. It always dismisses the owner's dialog, sets the owner's
 * submitted flag from the reply's code field, and reports that flag to the listener.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

import org.json.JSONObject;

class QuestionSubmitHandler extends Handler {
	final QuestionSubmitter owner;

	QuestionSubmitHandler(QuestionSubmitter owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		this.owner.progressDialog.dismiss();
		if (StringUtil.isInvalidOrBlank(msg.obj)) {
			this.owner.submitted = false;
		} else {

			// For a non-blank reply whose message code is not 0, submitted keeps its previous
			// value.
			switch (msg.what) {
			case 0:
				try {

					JSONObject json = new JSONObject(msg.obj.toString());
					// Code 200 means submitted, and 400 also shows the already-committed toast.
					// Any other value is a failure, including a missing code, which optString
					// turns into an empty string.
					if (json.optString("code").equals("200")) {
						this.owner.submitted = true;
					} else if (json.optString("code").equals("400")) {
						this.owner.submitted = false;
						ToastUtil.show(this.owner.context, R.string.already_commit);
					} else {
						this.owner.submitted = false;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					this.owner.submitted = false;
				}
			}
		}

		if (this.owner.listener != null) {
			this.owner.listener.onResult(this.owner.submitted, null);
		}

	}
}
