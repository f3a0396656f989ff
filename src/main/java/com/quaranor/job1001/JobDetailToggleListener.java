/*
 * Retries loading the job list on click: hiddenView is hidden, shownView shown, and a fresh
 * JobListTask runs with the activity's requestParams and the activity as callback.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.job1001.listener.JobListTask;

class JobDetailToggleListener implements View.OnClickListener
{

	JobDetailToggleListener(JobDetailActivity activity, View hiddenView, View shownView)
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
		// showType is read at click time, so the retry repeats whichever list type the activity
		// has selected at that moment.
		task.execute(new Integer[] {
			Integer.valueOf(activity.showType)
		});
	}

	final JobDetailActivity activity;
	private final View hiddenView;
	private final View shownView;
}
