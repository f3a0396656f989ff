/*
 * Close button that finishes the search history screen it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class SearchHistoryCloseListener implements View.OnClickListener {
	final SearchHistoryActivity activity;

	SearchHistoryCloseListener(SearchHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
