/*
 * Handles the reply to changing the push setting: on success it shows a toast, starts or stops
 * push through a new PushNotifier depending on the requested state, and finishes the screen; on
 * failure it only shows a toast.
 */
package com.quaranor.job1001;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.client.PushNotifier;
import com.quaranor.job1001.listener.ResultCallback;

class PushToggleCallback implements ResultCallback {
	/**
	 * The requested state, fixed when the callback is created, since the result object is not
	 * read.
	 */
	private final boolean pushEnabled;
	final SettingPushActivity activity;

	PushToggleCallback(SettingPushActivity activity, boolean pushEnabled) {
		this.activity = activity;
		this.pushEnabled = pushEnabled;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		if (isSucceed) {
			ToastUtil.show(activity, R.string.setting_push_success);
			if (pushEnabled) {
				PushNotifier pushNotifier = new PushNotifier(activity.getApplicationContext());
				pushNotifier.setNotifyIcon(R.drawable.ic_launcher);
				pushNotifier.startPush();
			} else {
				PushNotifier pushNotifier = new PushNotifier(activity.getApplicationContext());
				pushNotifier.setNotifyIcon(R.drawable.ic_launcher);
				pushNotifier.stopPush();
			}
			activity.finish();
		} else {
			ToastUtil.show(activity, R.string.setting_push_failed);
		}
	}
}
