/*
 * Click handler that finishes the form screen, used by its back view.
 */
package com.quaranor.v1_1.funnychange;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final FunnyChangeActivity activity;

	BackClickListener(FunnyChangeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
