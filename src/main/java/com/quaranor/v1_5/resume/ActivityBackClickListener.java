/*
 * Click handler that makes any tapped view act like the back key on UserResumeActivity.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener {
	final UserResumeActivity activity;
	ActivityBackClickListener(UserResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
