/*
 * Runs after a confirmation dialog: it cancels the ScaledDialog stored as the clicked view's tag,
 * then submits a company order for kind 0 or a school order for kind 1; any other kind only closes
 * the dialog.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class GraduateDetailActionClickListener implements View.OnClickListener
{

	GraduateDetailActionClickListener(GraduateDetailActivity activity, int kind)
	{
		this.activity = activity;
		actionType = kind;
	}

	@Override
	public void onClick(View v)
	{
		((ScaledDialog)v.getTag()).cancel();
		switch (actionType)
		{
		case 0: // '\0'
			activity.submitCompanyOrder(activity.detail);
			break;

		case 1: // '\001'
			activity.submitSchoolOrder(activity.detail);
			break;

		default:
			break;
		}
	}

	final GraduateDetailActivity activity;
	private final int actionType;
}
