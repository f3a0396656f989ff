/*
 * On success, hands the result's string form to finishWithImage; on failure nothing happens and
 * the screen stays open.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

class UserLogoResultCallback implements ResultCallback {
	final UserLogoHandleActivity activity;

	UserLogoResultCallback(UserLogoHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		if (isSucceed) {
			activity.finishWithImage(object.toString());
		}
	}
}
