/*
 * Reply handler for an award update that only dismisses the progress dialog; success and failure
 * are treated alike and the cached list is left unchanged.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class AwardUpdateDismissCallback implements ResultCallback {
	final AwardFragment fragment;
	private final LoadingDialog dialog;
	
	AwardUpdateDismissCallback(AwardFragment fragment, LoadingDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		dialog.dismiss();
	}
}
