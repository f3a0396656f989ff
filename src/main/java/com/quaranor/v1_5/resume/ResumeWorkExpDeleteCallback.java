package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class ResumeWorkExpDeleteCallback implements ResultCallback {
	final EducationFragment fragment;
	private final LoadingDialog dialog;
	private final int position;

	ResumeWorkExpDeleteCallback(EducationFragment fragment, LoadingDialog dialog,
			int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onComplete(boolean result, Object tag) {
		dialog.dismiss();
		// The view is removed first, then the cached entry at the same index. View order and list
		// order must stay aligned.
		if (result) {
			fragment.removeEduItem(position);
			fragment.eduCount--;
			fragment.resumeInfo.getEduList().remove(position);
		}
	}

}
