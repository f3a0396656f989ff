/*
 * Retries the company description load: on click it hides hiddenView, shows shownView and calls
 * loadCompanyDetail again for the activity's current companyId.
 */
package com.quaranor.job1001;

import android.view.View;

class JobCompanyDescToggleListener implements View.OnClickListener
{

	JobCompanyDescToggleListener(JobCompanyDescActivity activity, View hiddenView, View shownView)
	{
		this.activity = activity;
		this.hiddenView = hiddenView;
		this.shownView = shownView;
	}

	@Override
	public void onClick(View v)
	{
		hiddenView.setVisibility(View.INVISIBLE);
		shownView.setVisibility(View.VISIBLE);
		activity.loadCompanyDetail(activity.companyId);
	}

	final JobCompanyDescActivity activity;
	private final View hiddenView;
	private final View shownView;
}
