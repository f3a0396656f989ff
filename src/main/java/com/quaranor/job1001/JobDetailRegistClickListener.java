/*
 * Cancels the ScaledDialog stored as the clicked view's tag and opens RegistActivity for a result
 * with request code 2, the same code the graduate detail screen uses for registering.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class JobDetailRegistClickListener implements View.OnClickListener
{

	JobDetailRegistClickListener(JobDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View dialog)
	{
		((ScaledDialog)dialog.getTag()).cancel();
		Intent intent = new Intent();
		intent.setClass(activity, RegistActivity.class);
		activity.startActivityForResult(intent, 2);
	}

	final JobDetailActivity activity;
}
