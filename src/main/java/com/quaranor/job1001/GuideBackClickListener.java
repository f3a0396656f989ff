/*
 * Back button on the guide detail screen that runs the activity's normal back handling through
 * onBackPressed.
 */
package com.quaranor.job1001;

import android.view.View;

class GuideBackClickListener implements View.OnClickListener {
	final EGGuideDetailActivity activity;

	GuideBackClickListener(EGGuideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
