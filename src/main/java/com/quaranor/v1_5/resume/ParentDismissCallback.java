package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

/**
 * Only closes the loading dialog; success and failure are handled the same way.
 */
class ParentDismissCallback implements ResultCallback {
	final EducationFragment fragment;
	private final LoadingDialog dialog;

	ParentDismissCallback(EducationFragment fragment, LoadingDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onComplete(boolean result, Object tag) {
		dialog.dismiss();
	}

}
