/*
 * Retry handler that StudentLeaderFragment.showLoadError puts on its error panel. A click shows
 * the loading_ids layout again, hides the error panel and reruns notifyLoader, which fetches from
 * the server while no leader list is cached.
 */
package com.quaranor.v1_5.resume;

import android.view.View;
import android.widget.LinearLayout;

class LeaderRetryClickListener implements View.OnClickListener {
	final StudentLeaderFragment fragment;
	private final LinearLayout errorLayout;
	private final LinearLayout contentLayout;

	LeaderRetryClickListener(StudentLeaderFragment fragment, LinearLayout contentLayout,
			LinearLayout errorLayout) {
		this.fragment = fragment;
		this.contentLayout = contentLayout;
		this.errorLayout = errorLayout;
	}

	@Override
	public void onClick(View v) {
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.INVISIBLE);
		fragment.notifyLoader();
	}

}
