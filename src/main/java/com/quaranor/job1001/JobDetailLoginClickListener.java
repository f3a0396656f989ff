/*
 * Cancels the ScaledDialog stored as the clicked view's tag and opens LoginFromFavor for a result
 * with request code 1, the same code the graduate detail screen uses for login.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class JobDetailLoginClickListener implements View.OnClickListener
{

	JobDetailLoginClickListener(JobDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View dialog)
	{
		((ScaledDialog)dialog.getTag()).cancel();
		Intent intent = new Intent();
		intent.setClass(activity, LoginFromFavor.class);
		activity.startActivityForResult(intent, 1);
	}

	final JobDetailActivity activity;
}
