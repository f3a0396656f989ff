package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class AwardDeleteCallback implements ResultCallback {
	final AwardFragment fragment;
	private final LoadingDialog dialog;
	private final int position;
	
	AwardDeleteCallback(AwardFragment fragment, LoadingDialog dialog, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		// The form and the cached entry are removed at the same index only when the delete
		// succeeds.
		dialog.dismiss();
		if (flag) {
			AwardFragment.access$500(fragment, position);
			fragment.resumeInfo.getAwardList().remove(position);
		}
	}
}
