/*
 * Callback that saves the registered password in preferences and then shows the activity's success
 * dialog with the account and password.
 */
package com.quaranor.job1001;

import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.listener.ResultCallback;

class QuickRegistLoginCallback implements ResultCallback {
	final QuickRegistActivity activity;
private final String account;
	private final String password;

	QuickRegistLoginCallback(QuickRegistActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}
	@Override
	public void onResult(boolean success, Object data) {
		// Both steps run whatever the success flag and data are, and the password is stored before
		// the dialog appears.
		PrefUtil.putString(activity,
		        "save_userpwd", password);
		activity.showSuccessDialog(account, password);
	}

}
