/*
 * Retries an apply or collect request: it cancels the dialog stored in the clicked view's tag and
 * runs a new ApplyCollectTask with the task type given at construction.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class JobDetailRetryClickListener implements View.OnClickListener
{

	JobDetailRetryClickListener(JobDetailActivity activity, int type)
	{
		this.activity = activity;
		taskType = type;
	}

	@Override
	public void onClick(View v)
	{
		((ScaledDialog)v.getTag()).cancel();
		activity.new ApplyCollectTask().execute(new Integer[] {
			Integer.valueOf(taskType)
		});
	}

	final JobDetailActivity activity;
	private final int taskType;
}
