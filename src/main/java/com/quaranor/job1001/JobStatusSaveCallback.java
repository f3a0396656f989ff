/*
 * Handles the reply to saving the job status: it closes the loading dialog in both cases, and on
 * success updates the user's job status, shows a toast and finishes with the chosen status.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.ResultCallback;

class JobStatusSaveCallback implements ResultCallback {
	final ResumeStateActivity activity;

	JobStatusSaveCallback(ResumeStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		activity.loadingDialog.dismiss();
		if (isSucceed) {
			activity.user.setJobStatus(activity.selectedStatus.getId());
			ToastUtil.show(activity, "求职状态设置成功！");
			Intent data = new Intent();
			// The type extra jobStatus marks which kind of status the returned bean holds.
			data.putExtra("statusBean", activity.selectedStatus);
			data.putExtra("type", "jobStatus");
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			// On failure only a toast is shown and the screen stays open.
			ToastUtil.show(activity, "求职状态设置失败！");
		}
	}
}
