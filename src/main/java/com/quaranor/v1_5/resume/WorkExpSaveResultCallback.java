/*
 * Completes the editor save started by WorkExpSaveClickListener. The dialog is dismissed in every
 * case. Only on success is the saved map, holding the new gzjl text, passed with resumeInfo's
 * resume map to MapUtil.mergeInto.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.MapUtil;
import com.quaranor.view.LoadingDialog;

import java.util.HashMap;

class WorkExpSaveResultCallback implements ResultCallback {
	final WorkExpSaveClickListener saveListener;
	private final LoadingDialog dialog;
	private final HashMap item;

	WorkExpSaveResultCallback(WorkExpSaveClickListener saveListener, LoadingDialog dialog,
			HashMap item) {
		this.saveListener = saveListener;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		if (result) {
			MapUtil.mergeInto(saveListener.fragment.resumeInfo.getResumeMap(), item);
		}
	}

}
