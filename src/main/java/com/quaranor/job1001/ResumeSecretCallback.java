/*
 * Shows the resume confidentiality state: on success it parses the reply as JSON, displays
 * sercet_name and stores resume_sercet in the user; on failure it asks the user to update.
 */
package com.quaranor.job1001;

import org.json.JSONObject;

import com.quaranor.job1001.listener.ResultCallback;

class ResumeSecretCallback implements ResultCallback {
	final ResumeCommandActivity activity;

	ResumeSecretCallback(ResumeCommandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		if (isSucceed) {
			try {
				JSONObject json = new JSONObject(object.toString());
				activity.confidentialStateView.setText(json.optString("sercet_name"));
				activity.user.setResumeStatus(json.optInt("resume_sercet"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.confidentialStateView.setText(R.string.please_update);
		}
	}
}
