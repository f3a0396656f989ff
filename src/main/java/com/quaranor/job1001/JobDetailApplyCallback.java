/*
 * After a successful result it resumes the action stored in the static
 * JobDetailActivity.pendingAction by asking for confirmation, and on failure shows login_failed.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.AppliedListTask;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;

class JobDetailApplyCallback
	implements ResultCallback
{

	JobDetailApplyCallback(JobDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok, Object obj)
	{
		if (ok)
		{
			// The flag key is the user id followed by login_get_applyed, so uid 42 gives
			// 42login_get_applyed; while that flag is false, each success starts an
			// AppliedListTask for the uid.
			if (!PrefUtil.getBoolean(activity, new StringBuilder(String.valueOf(activity.userSession.getUid()))
					.append("login_get_applyed").toString(), false))
			{
				AppliedListTask appliesLoader = new AppliedListTask(activity);
				appliesLoader.execute(new String[] {
					activity.userSession.getUid()
				});
			}
			// Action 1 asks to confirm an apply and action 2 a collect, passing the same number on
			// to confirmAction; 0 and other values do nothing.
			switch (JobDetailActivity.pendingAction)
			{
			case 0: // '\0'
			default:
				break;

			case 1: // '\001'
				activity.confirmAction(1, R.string.add_apply_tips);
				break;

			case 2: // '\002'
				activity.confirmAction(2, R.string.add_collect_tips);
				break;
			}
		} else
		{
			ToastUtil.show(activity, R.string.login_failed);
		}
	}

	final JobDetailActivity activity;
}
