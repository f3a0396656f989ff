/*
 * Back button on the settings screen that delegates to the activity's onBackPressed handling.
 */
package com.quaranor.job1001;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
