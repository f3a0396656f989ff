/*
 * Exit button for the state screen: it cancels whichever of the two API requests exist, then
 * finishes.
 */
package com.quaranor.job1001;

import android.view.View;

class StateExitListener implements View.OnClickListener {
	final StateActivity activity;

	StateExitListener(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Either request may not have been created yet, so each is checked for null.
		if (activity.personApi != null) {
			activity.personApi.cancel();
		}
		if (activity.resumeApi != null) {
			activity.resumeApi.cancel();
		}
		activity.finish();
	}
}
