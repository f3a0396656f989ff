/*
 * Close button that finishes the school screen it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class SchoolXjhCloseListener implements View.OnClickListener {
	final SchoolXjhActivity activity;

	SchoolXjhCloseListener(SchoolXjhActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
