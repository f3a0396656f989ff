/*
 * Reports the job-state update with a toast and, on success, stores the new state in the session.
 */
package com.quaranor.job1001;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.ResultCallback;

class ResumeStateUpdateCallback implements ResultCallback {
	final StateActivity activity;

	ResumeStateUpdateCallback(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		if (isSucceed) {
			// Stored as index plus one, so the first radio button saves status 1.
			activity.userSession.setJobStatus(activity.selectedIndex + 1);
			ToastUtil.show(activity, R.string.update_success);
		} else {
			ToastUtil.show(activity, R.string.update_failed);
		}
	}
}
