/*
 * Logs the user out whenever the callback fires, whether or not the request succeeded.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

class NewUserCenterRefreshCallback implements ResultCallback {
	final NewUserCenterActivity activity;

	NewUserCenterRefreshCallback(NewUserCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success, Object data) {
		activity.logout();
	}

}
