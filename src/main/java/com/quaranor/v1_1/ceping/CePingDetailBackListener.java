/*
 * Finishes the test page directly on back. No result is set, and onStop still records the test in
 * the store.
 */
package com.quaranor.v1_1.ceping;

import android.view.View;

class CePingDetailBackListener implements View.OnClickListener {

	final CePingDetailActivity activity;
	
	CePingDetailBackListener(CePingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
