/*
 * Handles the login outcome on the my-box screen. On success it fetches applied jobs once per user
 * and reopens the confirm dialog for the pending action; on failure it shows a toast.
 */
package com.quaranor.job1001;

import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.AppliedListTask;
import com.quaranor.job1001.listener.ResultCallback;

class MyBoxLoginResultCallback implements ResultCallback {
	final MyBoxActivity activity;

	MyBoxLoginResultCallback(MyBoxActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success, Object data) {
		if (success) {
			// The flag key is the uid with "login_get_applyed" appended, so uid "42" reads
			// "42login_get_applyed". A missing flag counts as not yet fetched.
			if (!PrefUtil.getBoolean(activity, activity.userSession.getUid()
					+ "login_get_applyed", false)) {
				AppliedListTask getAppliedJobsListTask = new AppliedListTask(
						activity);
				getAppliedJobsListTask.execute(new String[] { activity.userSession
								.getUid() });
			}

			switch (MyBoxActivity.pendingAction) {
			case 1:
				activity.showConfirmDialog(1,
						R.string.add_apply_tips);

				break;
			case 2:
				activity.showConfirmDialog(2,
						R.string.add_collect_tips);

				break;

			}

		} else {
			ToastUtil.show(activity, R.string.login_failed);
		}
	}
}
