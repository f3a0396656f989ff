/*
 * Back button on the guide list screen that delegates to the activity's onBackPressed handling.
 */
package com.quaranor.job1001;

import android.view.View;

class GuideListBackListener implements View.OnClickListener {
	final EGGuideListActivity activity;

	GuideListBackListener(EGGuideListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
