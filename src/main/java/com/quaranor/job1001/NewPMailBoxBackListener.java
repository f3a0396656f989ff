/*
 * Click handler that sends a tap through the mailbox activity's normal back handling.
 */
package com.quaranor.job1001;

import android.view.View;

class NewPMailBoxBackListener implements View.OnClickListener {
	final NewPMailBoxActivity activity;

	NewPMailBoxBackListener(NewPMailBoxActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}

}
