/*
 * Completion handler for inserting a new student-leader entry, created by
 * StudentLeaderFragment.submitWithDialog. The dialog is dismissed in every case. On success, the
 * response tag as text goes to the form's onIdSaved, and the submitted map, which already holds
 * personId, is appended to the cached leader list.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm;

import java.util.HashMap;

class LeaderInsertCallback implements ResultCallback {
	final StudentLeaderFragment fragment;
	private final LoadingDialog dialog;
	private final WorkExpForm.WorkIdListener itemView;
	private final HashMap item;

	LeaderInsertCallback(StudentLeaderFragment fragment, LoadingDialog dialog,
			WorkExpForm.WorkIdListener itemView, HashMap item) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.itemView = itemView;
		this.item = item;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		if (result) {
			itemView.onIdSaved(tag.toString());
			fragment.resumeInfo.getLeaderList().add(item);
		}
	}

}
