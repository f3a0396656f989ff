/*
 * Completion handler for inserting an EduInfoFragment entry. It dismisses the dialog. On success
 * it gives the form the returned id, increments eduCount to match the decrement in the delete
 * callback, and appends the submitted map to the order list.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm;

import java.util.HashMap;

class ResumeWorkExpInsertCallback implements ResultCallback {
	final EduInfoFragment fragment;
	private final LoadingDialog dialog;
	private final WorkExpForm.WorkIdListener itemView;
	private final HashMap item;

	ResumeWorkExpInsertCallback(EduInfoFragment fragment, LoadingDialog dialog,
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
			fragment.eduCount++;
			fragment.resumeInfo.getOrderList().add(item);
		}
	}

}
