package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class WorkExpDeleteCallback implements ResultCallback {
	final WorkExperienceFragment fragment;
	private final LoadingDialog dialog;
	private final int position;

	WorkExpDeleteCallback(WorkExperienceFragment fragment, LoadingDialog dialog,
			int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		// The view at position goes first, then the cached item at the same index. This assumes
		// the two orders match.
		if (result) {
			fragment.removeItemAt(position);
			fragment.resumeInfo.getWorkList().remove(position);
		}
	}

}
