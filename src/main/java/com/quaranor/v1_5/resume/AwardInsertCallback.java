/*
 * Handles the reply to an award insert. The dialog is dismissed in every case, and only on success
 * is the new id, from the reply's string form, handed to the form and the submitted map appended
 * to the cached award list.
 */
package com.quaranor.v1_5.resume;

import java.util.HashMap;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm.WorkIdListener;

class AwardInsertCallback implements ResultCallback {
	final AwardFragment fragment;
	private final WorkIdListener callback;
	private final HashMap map;
	private final LoadingDialog dialog;
	
	AwardInsertCallback(AwardFragment fragment, LoadingDialog dialog, WorkIdListener callback, HashMap map) {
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
			fragment.resumeInfo.getAwardList().add(map);
		}
	}
}
