/*
 * Click handler that closes the ad screen by finishing the activity it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class AdCloseListener implements View.OnClickListener {
	final AdActivity activity;

	AdCloseListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
