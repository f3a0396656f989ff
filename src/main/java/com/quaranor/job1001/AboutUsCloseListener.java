/*
 * Closes the about-us screen: a click on the view it is attached to finishes AboutUsActivity.
 */
package com.quaranor.job1001;

import android.view.View;

class AboutUsCloseListener implements View.OnClickListener
{

	AboutUsCloseListener(AboutUsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

	final AboutUsActivity activity;
}
