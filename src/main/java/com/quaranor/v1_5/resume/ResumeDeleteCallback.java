package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class ResumeDeleteCallback implements ResultCallback {
	final WorkExpFragment fragment;
	private final int position;
	private final LoadingDialog dialog;
	
	ResumeDeleteCallback(WorkExpFragment fragment, LoadingDialog dialog, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		// The dialog closes regardless of the result; the view and the cached entry are removed
		// only on success.
		dialog.dismiss();
		if (flag) {
			fragment.removeItemAt(position);
			// The cached list is indexed in the same order as the form views, so one position
			// removes both.
			fragment.resumeInfo.getWorkExpList().remove(position);
		}
	}
}
