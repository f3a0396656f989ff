/*
 * Close button that finishes the user logo screen it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class UserLogoCloseListener implements View.OnClickListener {
	final UserLogoHandleActivity activity;

	UserLogoCloseListener(UserLogoHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
