/*
 * Click handler that sends a tap through the registration activity's normal back handling.
 */
package com.quaranor.job1001;

import android.view.View;

class QuickRegistBackListener implements View.OnClickListener {
	final QuickRegistActivity activity;

	QuickRegistBackListener(QuickRegistActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}

}
