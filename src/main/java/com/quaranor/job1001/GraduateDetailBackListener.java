/*
 * Sends the detail screen's back button to the activity's onBackPressed, so it behaves like the
 * system back key.
 */
package com.quaranor.job1001;

import android.view.View;

class GraduateDetailBackListener implements View.OnClickListener
{

	GraduateDetailBackListener(GraduateDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.onBackPressed();
	}

	final GraduateDetailActivity activity;
}
