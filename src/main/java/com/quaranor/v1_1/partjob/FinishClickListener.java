/*
 * Calls finish on the PartJobMainActivity it holds whenever the attached view is clicked.
 */
package com.quaranor.v1_1.partjob;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	PartJobMainActivity activity;
	FinishClickListener(PartJobMainActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
