/*
 * After a successful resume-state update, copies the selected radio index into the session's
 * resume status; a failure changes nothing.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

class ResumeStateRefreshCallback implements ResultCallback {
	final StateActivity activity;

	ResumeStateRefreshCallback(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		if (isSucceed) {
			activity.userSession.setResumeStatus(activity.selectedIndex);
		}
	}
}
