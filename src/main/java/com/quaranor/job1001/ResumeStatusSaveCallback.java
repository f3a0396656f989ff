/*
 * Handles the reply to saving the resume status: it closes the loading dialog in both cases, and
 * on success updates the user's resume status, shows a toast and finishes with the chosen status.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.ResultCallback;

class ResumeStatusSaveCallback implements ResultCallback {
	final ResumeStateActivity activity;

	ResumeStatusSaveCallback(ResumeStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		activity.loadingDialog.dismiss();
		if (isSucceed) {
			activity.user.setResumeStatus(activity.selectedStatus.getId());
			ToastUtil.show(activity, "简历状态设置成功！");
			Intent data = new Intent();
			data.putExtra("statusBean", activity.selectedStatus);
			// The type extra resumeStatus marks which kind of status the returned bean holds.
			data.putExtra("type", "resumeStatus");
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			// On failure only a toast is shown and the screen stays open.
			ToastUtil.show(activity, "简历状态设置失败！");
		}
	}
}
