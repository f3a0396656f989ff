/*
 * Cancels the ScaledDialog held as the clicked view's tag, then opens RegistActivity for a result
 * with request code 2, kept apart from code 1 used for login.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class GraduateDetailRegistClickListener
	implements View.OnClickListener
{

	GraduateDetailRegistClickListener(GraduateDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		((ScaledDialog)v.getTag()).cancel();
		Intent intent = new Intent();
		intent.setClass(activity, RegistActivity.class);
		activity.startActivityForResult(intent, 2);
	}

	final GraduateDetailActivity activity;
}
