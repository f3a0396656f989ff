/*
 * After quick registration, whatever the outcome, saves a fixed password string under
 * "save_userpwd" and shows the success dialog with the account and that same string.
 */
package com.quaranor.job1001;

import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.listener.ResultCallback;

class QuickRegistLoginCallback implements ResultCallback {
	final QuickRegistActivity activity;
private final String account;

	QuickRegistLoginCallback(QuickRegistActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}
	@Override
	public void onResult(boolean success, Object data) {
		PrefUtil.putString(activity,
		        "save_userpwd", "123456");
		activity.showSuccessDialog(account, "123456");
	}

}
