/*
 * Result handler for an EduInfoFragment request that only dismisses the progress dialog, on
 * success or failure alike, changing no views or cached data.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class ParentDismissCallback implements ResultCallback {
	final EduInfoFragment fragment;
	private final LoadingDialog dialog;

	ParentDismissCallback(EduInfoFragment fragment, LoadingDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
	}

}
