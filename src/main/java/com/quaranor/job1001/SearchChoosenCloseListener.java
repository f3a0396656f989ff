/*
 * Close button that finishes the search option picker screen it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class SearchChoosenCloseListener implements View.OnClickListener {
	final SearchInfoChoosenActivity activity;

	SearchChoosenCloseListener(SearchInfoChoosenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
