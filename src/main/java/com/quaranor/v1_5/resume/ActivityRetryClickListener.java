/*
 * Retry click handler for UserResumeActivity: it shows the loading view, hides the content and
 * asks the activity to request the resume data again.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

class ActivityRetryClickListener implements View.OnClickListener {
	final UserResumeActivity activity;
	ActivityRetryClickListener(UserResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.idsLoadingView.setVisibility(View.VISIBLE);
		activity.contentView.setVisibility(View.INVISIBLE);
		activity.requestResumeData();
	}
}
