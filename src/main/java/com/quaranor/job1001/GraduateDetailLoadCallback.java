/*
 * Clears the detail screen's busy flag and hides its progress view on both outcomes, and switches
 * the favorite layout to the participation1 background only on success.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.job1001.listener.ResultCallback;

class GraduateDetailLoadCallback implements ResultCallback
{

	GraduateDetailLoadCallback(GraduateDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok, Object obj)
	{
		activity.busy = false;
		activity.favoriteProgress.setVisibility(View.GONE);
		if (ok)
		{
			activity.favoriteLayout.setBackgroundResource(R.drawable.participation1);
			String msg = (String)obj;
		}
	}

	final GraduateDetailActivity activity;
}
