/*
 * Status picker button: it hides both layouts, shows the loading dialog, and for type jobStatus or
 * resumeStatus sets the matching message and loads the status list.
 */
package com.quaranor.job1001;

import android.view.View;
import android.widget.LinearLayout;

class StatusPickerListener implements View.OnClickListener {
	private final LinearLayout firstLayout;
	private final LinearLayout secondLayout;
	final ResumeStateActivity activity;

	StatusPickerListener(ResumeStateActivity activity, LinearLayout firstLayout, LinearLayout secondLayout) {
		this.activity = activity;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
	}

	@Override
	public void onClick(View v) {
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);
		activity.loadingDialog.show();
		// The type only picks the dialog message; both known types call the same loadList.
		if (activity.type.equals("jobStatus")) {
			activity.loadingDialog.setMessage(R.string.setting_job_status);
			activity.loadList();
		} else if (activity.type.equals("resumeStatus")) {
			activity.loadingDialog.setMessage(R.string.setting_resume_status);
			activity.loadList();
		}
	}
}
