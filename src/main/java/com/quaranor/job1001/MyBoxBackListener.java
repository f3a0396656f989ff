/*
 * Click handler that sends a back-button tap through the activity's normal back handling.
 */
package com.quaranor.job1001;

import android.view.View;

class MyBoxBackListener implements View.OnClickListener {
	final MyBoxActivity activity;

	MyBoxBackListener(MyBoxActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}

}
