/*
 * Reply handler for adding a work experience entry. It dismisses the dialog whatever the outcome,
 * and on success passes the new id, taken from the reply's string form, to the form and appends
 * the submitted map to the cached work experience list.
 */
package com.quaranor.v1_5.resume;

import java.util.HashMap;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm.WorkIdListener;

class ResumeAddCallback implements ResultCallback {
	final WorkExpFragment fragment;
	private final WorkIdListener callback;
	private final HashMap map;
	private final LoadingDialog dialog;
	
	ResumeAddCallback(WorkExpFragment fragment, LoadingDialog dialog, WorkIdListener callback, HashMap map) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.callback = callback;
		this.map = map;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		dialog.dismiss();
		if (flag) {
			callback.onIdSaved(data.toString());
			fragment.resumeInfo.getWorkExpList().add(map);
		}
	}
}
