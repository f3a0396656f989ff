/*
 * Reply handler for a WorkExpFragment request that only dismisses the progress dialog, ignoring
 * both the success flag and the returned data.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class ResumeInsertDismissCallback implements ResultCallback {
	final WorkExpFragment fragment;
	private final LoadingDialog dialog;
	
	ResumeInsertDismissCallback(WorkExpFragment fragment, LoadingDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		dialog.dismiss();
	}
}
