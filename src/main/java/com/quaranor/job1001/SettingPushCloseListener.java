/*
 * Close button that finishes the push settings screen it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class SettingPushCloseListener implements View.OnClickListener {
	final SettingPushActivity activity;

	SettingPushCloseListener(SettingPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
