/*
 * Completion handler for a work-experience update from WorkExperienceFragment.submitWithDialog
 * that only dismisses the dialog, leaving views and cached list unchanged whatever the result.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class WorkExpUpdateDismissCallback implements ResultCallback {
	final WorkExperienceFragment fragment;
	private final LoadingDialog dialog;

	WorkExpUpdateDismissCallback(WorkExperienceFragment fragment, LoadingDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
	}

}
