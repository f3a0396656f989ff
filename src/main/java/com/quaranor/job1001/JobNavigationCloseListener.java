/*
 * Closes the navigation screen: any click on its view finishes JobNavigationActivity.
 */
package com.quaranor.job1001;

import android.view.View;

class JobNavigationCloseListener implements View.OnClickListener
{

	JobNavigationCloseListener(JobNavigationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

	final JobNavigationActivity activity;
}
