/*
 * Starts the add-layout slide-out on click unless activity.pending shows that the animation is
 * already running, so a double click starts it only once.
 */
package com.quaranor.job1001;

import android.view.View;

class GraduateDetailFavorClickListener implements View.OnClickListener
{

	GraduateDetailFavorClickListener(GraduateDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (!activity.pending)
			activity.slideOutAddLayout();
	}

	final GraduateDetailActivity activity;
}
