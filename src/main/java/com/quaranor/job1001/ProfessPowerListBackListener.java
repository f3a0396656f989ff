/*
 * Click handler that closes the list screen by finishing its activity.
 */
package com.quaranor.job1001;

import android.view.View;

class ProfessPowerListBackListener implements View.OnClickListener {
	final ProfessPowerListActivity activity;

	ProfessPowerListBackListener(ProfessPowerListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}

}
