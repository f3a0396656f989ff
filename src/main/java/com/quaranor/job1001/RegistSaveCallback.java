/*
 * Whatever the outcome, stores the trimmed password field under "save_userpwd", then returns
 * RESULT_OK to the caller and closes the registration screen.
 */
package com.quaranor.job1001;

import android.app.Activity;

import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.listener.ResultCallback;

class RegistSaveCallback implements ResultCallback {
	final RegistActivity activity;

	RegistSaveCallback(RegistActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success, Object data) {
		PrefUtil.putString(activity,
		        "save_userpwd", activity.pwdEdit.getEditableText()
		                .toString().trim());

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
