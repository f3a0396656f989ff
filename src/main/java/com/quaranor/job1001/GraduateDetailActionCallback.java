/*
 * Resumes the action stored in the static GraduateDetailActivity.pendingAction once the callback
 * reports success, and shows the login_failed string when it does not.
 */
package com.quaranor.job1001;

import android.content.Intent;

import com.quaranor.calendar.MyCalendarActivity;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.ToastUtil;

class GraduateDetailActionCallback
	implements ResultCallback
{

	GraduateDetailActionCallback(GraduateDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok, Object obj)
	{
		if (ok)
			switch (GraduateDetailActivity.pendingAction)
			{
			// Code 0 and any code not listed fall through and do nothing.
			case 0: // '\0'
			default:
				break;

			case 1: // '\001'
				// Code 1 opens MyCalendarActivity with the current detail under the graduateInfo
				// extra, using request code 0.
				Intent intent = new Intent(activity, MyCalendarActivity.class);
				intent.putExtra("graduateInfo", activity.detail);
				activity.startActivityForResult(intent, 0);
				break;

			// Codes 2 and 3 pass order type 0 or 1 to confirmAddOrder, the same types
			// GraduateDetailActionClickListener turns into a company or a school order.
			case 2: // '\002'
				activity.confirmAddOrder(0, activity.detail.getCompany());
				break;

			case 3: // '\003'
				activity.confirmAddOrder(1, activity.detail.getDegree());
				break;
			}
		else
			ToastUtil.show(activity, R.string.login_failed);
	}

	final GraduateDetailActivity activity;
}
