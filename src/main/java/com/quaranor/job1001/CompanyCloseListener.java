/*
 * Close button that finishes the company recruitment screen it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class CompanyCloseListener implements View.OnClickListener {
	final CompanyRecruitmentActivity activity;

	CompanyCloseListener(CompanyRecruitmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
