/*
 * Click handler that sends a tap through the activity's normal back handling.
 */
package com.quaranor.job1001;

import android.view.View;

class PushWhoSeeMeBackListener implements View.OnClickListener {
	final PushWhoSeeMeActivity activity;

	PushWhoSeeMeBackListener(PushWhoSeeMeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}

}
