/*
 * Routes the list's back button through onBackPressed, so the list loader's task is cancelled as
 * the screen closes.
 */
package com.quaranor.v1_1.ceping;

import android.view.View;

class CePingBackClickListener implements View.OnClickListener {

	final CePingActivity activity;
	
	CePingBackClickListener(CePingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
