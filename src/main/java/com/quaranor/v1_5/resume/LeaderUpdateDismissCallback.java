/*
 * Completion handler for a student-leader update that only dismisses the progress dialog, on
 * success or failure alike, leaving forms and cached list unchanged.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class LeaderUpdateDismissCallback implements ResultCallback {
	final StudentLeaderFragment fragment;
	private final LoadingDialog dialog;

	LeaderUpdateDismissCallback(StudentLeaderFragment fragment, LoadingDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
	}

}
