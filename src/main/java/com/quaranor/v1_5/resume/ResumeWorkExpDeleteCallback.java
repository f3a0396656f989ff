/*
 * Completion handler for deleting an EduInfoFragment entry. After the dialog is dismissed, success
 * removes the view at the captured position, decrements eduCount, and passes the order list, the
 * key edusId and the id to ResumeFragment.removeCached. Failure changes nothing.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class ResumeWorkExpDeleteCallback implements ResultCallback {
	final EduInfoFragment fragment;
	private final LoadingDialog dialog;
	private final int position;
	private final String id;

	ResumeWorkExpDeleteCallback(EduInfoFragment fragment, LoadingDialog dialog,
			int position, String id) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		// The view is removed first by its index, then the cached entry by its id.
		if (result) {
			fragment.removeEduItem(position);
			fragment.eduCount--;
			ResumeFragment.removeCached(fragment.resumeInfo.getOrderList(), "edusId", id);
		}
	}

}
