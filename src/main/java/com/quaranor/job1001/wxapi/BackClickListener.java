/*
 * Click listener that closes the WXEntryActivity it was given.
 */
package com.quaranor.job1001.wxapi;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WXEntryActivity activity;

	BackClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
