/*
 * Shows the job status on the resume screen: on success it reads status_name for the label and
 * resume_status for the user's job status; on failure it asks the user to update.
 */
package com.quaranor.job1001;

import org.json.JSONException;
import org.json.JSONObject;

import com.quaranor.job1001.listener.ResultCallback;

class ResumeStatusCallback implements ResultCallback {
	final ResumeCommandActivity activity;

	ResumeStatusCallback(ResumeCommandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		if (isSucceed) {
			try {
				JSONObject json = new JSONObject(object.toString());
				activity.jobStateView.setText(json.optString("status_name"));
				activity.user.setJobStatus(json.optInt("resume_status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			activity.jobStateView.setText(R.string.please_update);
		}
	}
}
