/*
 * Stores the picked start date in the form's map and shows its first seven characters, so
 * params[0] must hold at least seven characters.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

class StartDateCallback implements VarargsCallback {
	
	final StudentLeaderInfoView form;
	
	StartDateCallback(StudentLeaderInfoView form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		form.formData.put("person_studentLeaderstartdate", params[0]);
		form.startTimeView.setText(params[0].substring(0, 7));
	}
}
