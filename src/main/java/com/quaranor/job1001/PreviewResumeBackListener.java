/*
 * Click handler that closes the resume preview screen by finishing its activity.
 */
package com.quaranor.job1001;

import android.view.View;

class PreviewResumeBackListener implements View.OnClickListener {
	final PreviewResumeActivity activity;

	PreviewResumeBackListener(PreviewResumeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
