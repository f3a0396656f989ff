package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.MapUtil;
import com.quaranor.view.LoadingDialog;

class ResumeSaveResultCallback implements ResultCallback {
	final EducationFragment.SaveListener saveListener;
	private final LoadingDialog dialog;

	ResumeSaveResultCallback(EducationFragment.SaveListener saveListener,
			LoadingDialog dialog) {
		this.saveListener = saveListener;
		this.dialog = dialog;
	}

	@Override
	public void onComplete(boolean result, Object tag) {
		dialog.dismiss();
		// The fragment's resumeMap is merged with the cached detail map only on success, so a
		// failed save leaves the cache untouched.
		if (result) {
			MapUtil.mergeMaps(saveListener.fragment.resumeInfo.getDetailMap(),
					saveListener.fragment.resumeMap);
		}
	}

}
