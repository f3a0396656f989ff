/*
 * Cancels the ScaledDialog held as the clicked view's tag, then opens LoginFromFavor for a result
 * with request code 1, which comes back to the detail activity under that code.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class GraduateDetailLoginClickListener
	implements View.OnClickListener
{

	GraduateDetailLoginClickListener(GraduateDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		((ScaledDialog)v.getTag()).cancel();
		Intent intent = new Intent();
		intent.setClass(activity, LoginFromFavor.class);
		activity.startActivityForResult(intent, 1);
	}

	final GraduateDetailActivity activity;
}
