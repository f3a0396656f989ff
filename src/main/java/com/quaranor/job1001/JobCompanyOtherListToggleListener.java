/*
 * Reloads the list on click: it swaps hiddenView for shownView and runs a new JobListTask with the
 * activity's requestParams, reporting back to the activity itself.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.job1001.listener.JobListTask;

class JobCompanyOtherListToggleListener implements View.OnClickListener
{

	JobCompanyOtherListToggleListener(JobCompanyOtherListActivity activity, View hiddenView,
									  View shownView)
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
		JobListTask task = new JobListTask(activity);
		task.setParams(activity.requestParams);
		task.setCallback(activity);
		// The task argument is fixed at 2 here, whereas JobDetailToggleListener passes the
		// activity's current showType.
		task.execute(new Integer[] {
			Integer.valueOf(2)
		});
	}

	final JobCompanyOtherListActivity activity;
	private final View hiddenView;
	private final View shownView;
}
