package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class ResumeWorkExpDeleteCallback implements ResultCallback {
	final EduInfoFragment fragment;
	private final LoadingDialog dialog;
	private final int position;

	ResumeWorkExpDeleteCallback(EduInfoFragment fragment, LoadingDialog dialog,
			int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		// The view is removed first, then the cached entry at the same index. View order and list
		// order must stay aligned.
		if (result) {
			fragment.removeEduItem(position);
			fragment.eduCount--;
			fragment.resumeInfo.getOrderList().remove(position);
		}
	}

}
