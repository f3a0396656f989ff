/*
 * Finishes JobCompanyOtherListActivity when its view is clicked, closing that list screen.
 */
package com.quaranor.job1001;

import android.view.View;

class JobCompanyOtherListCloseListener implements View.OnClickListener
{

	JobCompanyOtherListCloseListener(JobCompanyOtherListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

	final JobCompanyOtherListActivity activity;
}
