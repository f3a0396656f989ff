/*
 * Close button that finishes the user suggestion screen it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class SuggestionCloseListener implements View.OnClickListener {
	final UserSuggestionActivity activity;

	SuggestionCloseListener(UserSuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
