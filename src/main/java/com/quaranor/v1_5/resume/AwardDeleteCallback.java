package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class AwardDeleteCallback implements ResultCallback {
	final AwardFragment fragment;
	private final LoadingDialog dialog;
	private final int position;
	private final String awardId;
	
	AwardDeleteCallback(AwardFragment fragment, LoadingDialog dialog, int position, String awardId) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
		this.awardId = awardId;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		// The form at its index and the cached entry with its id are removed only when the delete
		// succeeds.
		dialog.dismiss();
		if (flag) {
			AwardFragment.access$500(fragment, position);
			ResumeFragment.removeCached(fragment.resumeInfo.getAwardList(), "person_awardId", awardId);
		}
	}
}
