/*
 * Ignores clicks; setting it on a view makes that view clickable without any action.
 */
package com.quaranor.job1001;

import android.view.View;

class HistoryNoOpClickListener implements View.OnClickListener
{

	HistoryNoOpClickListener(HistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	}

	final HistoryActivity activity;
}
