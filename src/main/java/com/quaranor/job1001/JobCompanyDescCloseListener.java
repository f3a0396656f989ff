/*
 * Closes the company description screen by finishing JobCompanyDescActivity on any click of its
 * view.
 */
package com.quaranor.job1001;

import android.view.View;

class JobCompanyDescCloseListener implements View.OnClickListener
{

	JobCompanyDescCloseListener(JobCompanyDescActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

	final JobCompanyDescActivity activity;
}
