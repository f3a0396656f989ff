/*
 * Shows a login success or failure toast on the given activity according to the boolean result;
 * the data argument is not used.
 */
package com.quaranor.job1001.qkcomm;

import android.app.Activity;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

class LoginResultCallback implements ResultCallback {
	final Activity activity;
	
	LoginResultCallback(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(boolean result, Object data) {
		if (result) {
			ToastUtil.show(activity, R.string.login_success);
		} else {
			ToastUtil.show(activity, R.string.login_failed);
		}
	}
}
