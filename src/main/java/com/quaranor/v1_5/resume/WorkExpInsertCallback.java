/*
 * Completion handler for inserting a work-experience entry, created by
 * WorkExperienceFragment.submitWithDialog. The dialog is dismissed in every case. On success the
 * form receives the returned id, and the submitted map, now holding personId, is appended to the
 * cached work list.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm;

import java.util.HashMap;

class WorkExpInsertCallback implements ResultCallback {
	final WorkExperienceFragment fragment;
	private final LoadingDialog dialog;
	private final WorkExpForm.WorkIdListener itemView;
	private final HashMap item;

	WorkExpInsertCallback(WorkExperienceFragment fragment, LoadingDialog dialog,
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
			// The returned id comes wrapped in quotes
			String responseId = tag.toString().replaceAll("\"","");
			itemView.onIdSaved(responseId);
			fragment.resumeInfo.getWorkList().add(item);
		}
	}

}
