/*
 * Handler that, on any message, closes the settings loading dialog and shows the current date in
 * the cache text.
 */
package com.quaranor.job1001;

import android.os.Handler;
import android.os.Message;

class SettingRefreshHandler extends Handler {
	final SettingActivity activity;

	SettingRefreshHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		activity.cacheAlert.setText(activity.getCurrentDate());
	}
}
