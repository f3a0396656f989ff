/*
 * Finishes MMBackActivity when its view is clicked, closing that screen.
 */
package com.quaranor.job1001;

import android.view.View;

class MMBackCloseListener implements View.OnClickListener
{

	MMBackCloseListener(MMBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

	final MMBackActivity activity;
}
