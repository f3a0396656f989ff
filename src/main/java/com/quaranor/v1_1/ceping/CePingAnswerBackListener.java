/*
 * Routes the answer page's back button through onBackPressed, so RESULT_OK is set before the page
 * closes instead of the page finishing directly.
 */
package com.quaranor.v1_1.ceping;

import android.view.View;

class CePingAnswerBackListener implements View.OnClickListener {

	final CePingAnswerActivity activity;
	
	CePingAnswerBackListener(CePingAnswerActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		this.activity.onBackPressed();
	}
}
