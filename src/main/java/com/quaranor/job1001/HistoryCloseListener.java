/*
 * Finishes HistoryActivity when the view it is set on is clicked, closing the history screen.
 */
package com.quaranor.job1001;

import android.view.View;

class HistoryCloseListener implements View.OnClickListener
{

	HistoryCloseListener(HistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

	final HistoryActivity activity;
}
