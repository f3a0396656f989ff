/*
 * Completion handler for a save started by EduInfoFragment.AddEduClickListener. The dialog is
 * dismissed in every case. Only on success are resumeInfo's resume map and the fragment's
 * resumeMap passed to MapUtil.mergeInto, so a failed save leaves the cached map as it was.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.MapUtil;
import com.quaranor.view.LoadingDialog;

class ResumeSaveResultCallback implements ResultCallback {
	final EduInfoFragment.AddEduClickListener saveListener;
	private final LoadingDialog dialog;

	ResumeSaveResultCallback(EduInfoFragment.AddEduClickListener saveListener,
			LoadingDialog dialog) {
		this.saveListener = saveListener;
		this.dialog = dialog;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		if (result) {
			MapUtil.mergeInto(saveListener.fragment.resumeInfo.getResumeMap(),
					saveListener.fragment.resumeMap);
		}
	}

}
