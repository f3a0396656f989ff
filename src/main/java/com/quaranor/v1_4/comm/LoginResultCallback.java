/*
 * Result of the automatic login after registration: success opens the add-comment screen through
 * startAddComment, and failure shows a login-failed toast.
 */
package com.quaranor.v1_4.comm;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

class LoginResultCallback implements ResultCallback {

	final CommListActivity activity;

	LoginResultCallback(CommListActivity activity) {
		this.activity = activity;
	}

	public void onResult(boolean success, Object data) {
		if (success) {
			activity.startAddComment();
		} else {
			ToastUtil.showToast(activity, R.string.login_failed);
		}
	}

}
