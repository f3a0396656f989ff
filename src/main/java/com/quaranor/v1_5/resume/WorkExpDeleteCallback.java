/*
 * Completion handler for a work-experience delete started in WorkExperienceFragment.onDeleteItem.
 * The dialog is dismissed whatever the result. On success, removeItemAt drops and renumbers the
 * forms, and the work list, key workId and id go to ResumeFragment.removeCached.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class WorkExpDeleteCallback implements ResultCallback {
	final WorkExperienceFragment fragment;
	private final LoadingDialog dialog;
	private final int position;
	private final String id;

	WorkExpDeleteCallback(WorkExperienceFragment fragment, LoadingDialog dialog,
			int position, String id) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		// The view at position goes first, then the cached item with the same id.
		if (result) {
			fragment.removeItemAt(position);
			ResumeFragment.removeCached(fragment.resumeInfo.getWorkList(), "workId", id);
		}
	}

}
