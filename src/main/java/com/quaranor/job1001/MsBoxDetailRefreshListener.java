/*
 * Click handler that calls the activity's openCompanyDetail each time the view is tapped.
 */
package com.quaranor.job1001;

import android.view.View;

class MsBoxDetailRefreshListener implements View.OnClickListener {
	final MsBoxDetailActivity activity;

	MsBoxDetailRefreshListener(MsBoxDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openCompanyDetail();

	}

}
