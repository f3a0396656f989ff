/*
 * Applies the loaded resume state: it hides the loading view, checks the second radio button for
 * "1" and the first for anything else, and stores the state in the session; failure shows a toast.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.cache.NumberParser;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.ResultCallback;

class StateLoadCallback implements ResultCallback {
	final StateActivity activity;

	StateLoadCallback(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		activity.loadingView.setVisibility(View.GONE);
		if (isSucceed) {
			String resumeState = (String) object;
			if ("1".equalsIgnoreCase(resumeState)) {
				activity.radioButtons[1].setChecked(true);
			} else {
				activity.radioButtons[0].setChecked(true);
			}
			// Text that cannot be read as a number is passed with default 0, matching the first
			// button.
			activity.userSession.setResumeStatus(NumberParser.parseIntOrDefault(resumeState, 0));
		} else {
			ToastUtil.show(activity, R.string.resume_state_failed);
		}
	}
}
