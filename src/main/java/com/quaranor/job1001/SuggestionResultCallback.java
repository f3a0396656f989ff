/*
 * Shows a success or failure toast for the submitted suggestion and finishes the screen only on
 * success, leaving the form open after a failure.
 */
package com.quaranor.job1001;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.ResultCallback;

class SuggestionResultCallback implements ResultCallback {
	final UserSuggestionActivity activity;

	SuggestionResultCallback(UserSuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		ToastUtil.show(activity, (isSucceed) ? R.string.suggest_successful : R.string.suggest_failed);
		if (isSucceed) {
			activity.finish();
		}
	}
}
