/*
 * Reply handler for deleting a work experience entry. It dismisses the dialog, and only on success
 * removes the item at the stored position from WorkExpFragment and drops the cached entry whose
 * person_projectId equals the deleted id.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class ResumeDeleteCallback implements ResultCallback {
	final WorkExpFragment fragment;
	private final int position;
	private final LoadingDialog dialog;
	private final String id;
	
	ResumeDeleteCallback(WorkExpFragment fragment, LoadingDialog dialog, int position, String id) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		dialog.dismiss();
		if (flag) {
			fragment.removeItemAt(position);
			ResumeFragment.removeCached(fragment.resumeInfo.getWorkExpList(), "person_projectId", id);
		}
	}
}
