/*
 * Retry handler that WorkExperienceFragment.showLoadError puts on its error panel. A click shows
 * the loading_ids layout, hides the error panel and calls loadItems, which requests the work list
 * again while none is cached.
 */
package com.quaranor.v1_5.resume;

import android.view.View;
import android.widget.LinearLayout;

class ResumeRetryClickListener implements View.OnClickListener {
	final WorkExperienceFragment fragment;
	private final LinearLayout errorLayout;
	private final LinearLayout contentLayout;

	ResumeRetryClickListener(WorkExperienceFragment fragment, LinearLayout contentLayout,
			LinearLayout errorLayout) {
		this.fragment = fragment;
		this.contentLayout = contentLayout;
		this.errorLayout = errorLayout;
	}

	@Override
	public void onClick(View v) {
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.INVISIBLE);
		fragment.loadItems();
	}

}
