/*
 * Result callback for the crash screen that ignores both the outcome and the returned object.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

class CrashResultCallback implements ResultCallback {
	final CrashActivity activity;

	CrashResultCallback(CrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
	}
}
