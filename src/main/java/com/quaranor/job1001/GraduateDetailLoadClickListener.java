/*
 * Retries loading the detail description: it swaps the message for the progress bar, then loads by
 * the detail's graduate year and name.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.job1001.listener.JobDetailLoader;

class GraduateDetailLoadClickListener implements View.OnClickListener
{

	GraduateDetailLoadClickListener(GraduateDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadingMsg.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.VISIBLE);
		// The loader and its DescriptionCallback are created on the first click only and reused
		// afterwards, so repeat clicks share one loader and one callback.
		if (activity.detailLoader == null)
		{
			activity.detailLoader = new JobDetailLoader(activity);
			activity.detailCallback = activity.new DescriptionCallback();
		}
		activity.detailLoader.loadDetail(activity.detail.getGraduateYear(), activity.detail.getName(), activity.detailCallback);
	}

	final GraduateDetailActivity activity;
}
