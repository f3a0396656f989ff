package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class LeaderDeleteCallback implements ResultCallback {
	final StudentLeaderFragment fragment;
	private final LoadingDialog dialog;
	private final int position;

	LeaderDeleteCallback(StudentLeaderFragment fragment, LoadingDialog dialog,
			int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		// The view is removed before the cached item at the same index. Both orders must match.
		if (result) {
			fragment.removeLeaderAt(position);
			fragment.resumeInfo.getLeaderList().remove(position);
		}
	}

}
