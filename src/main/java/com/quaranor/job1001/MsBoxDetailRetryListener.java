/*
 * Retry handler for the message detail screen. It swaps the content back to the loading view and
 * reruns the detail load for the activity's boxId.
 */
package com.quaranor.job1001;

import android.view.View;
import android.widget.LinearLayout;

class MsBoxDetailRetryListener implements View.OnClickListener {
	final MsBoxDetailActivity activity;
private final LinearLayout contentView;
private final LinearLayout loadingView;

	MsBoxDetailRetryListener(MsBoxDetailActivity activity,LinearLayout loadingView, LinearLayout contentView2) {
		this.activity = activity;
		this.loadingView = loadingView;
		this.contentView = contentView2;
	}
	@Override
	public void onClick(View v) {
		loadingView.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the content's layout space while it loads.
		contentView.setVisibility(View.INVISIBLE);

		activity.loadTask = activity.new LoadDetailTask();
		activity.loadTask.execute(new String[] { activity.boxId });

	}

}
