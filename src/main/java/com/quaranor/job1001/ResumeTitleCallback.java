/*
 * Shows the resume refresh date: the reply's text before the first space is displayed, and the
 * full value is stored as the user's refresh time.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

class ResumeTitleCallback implements ResultCallback {
	final ResumeCommandActivity activity;

	ResumeTitleCallback(ResumeCommandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		String date = object.toString();
		activity.refreshDateView.setText(date.split(" ")[0]);
		activity.user.setRefreshTime(date);
	}
}
