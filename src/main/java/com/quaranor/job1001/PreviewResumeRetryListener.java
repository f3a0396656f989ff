/*
 * Retry handler for the resume preview. It brings back the loading view, hides the content while
 * keeping its layout space, and asks the activity to load the resume again.
 */
package com.quaranor.job1001;

import android.view.View;
import android.widget.LinearLayout;

class PreviewResumeRetryListener implements View.OnClickListener {
	final PreviewResumeActivity activity;
private final LinearLayout contentView;
private final LinearLayout loadingView;

	PreviewResumeRetryListener(PreviewResumeActivity activity,LinearLayout loadingView, LinearLayout contentView2) {
		this.activity = activity;
		this.loadingView = loadingView;
		this.contentView = contentView2;
	}
	@Override
	public void onClick(View v) {
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.INVISIBLE);
		activity.loadResume();
	}

}
