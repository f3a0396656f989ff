/*
 * Click listener that starts WXEntryActivity.sendShare for the message being edited.
 */
package com.quaranor.job1001.wxapi;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final WXEntryActivity activity;

	SendClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.sendShare();
	}
}
