/*
 * Stores a chosen work start date under startdate in the form's data and shows its first seven
 * characters, so a year-month-day value shows as year-month.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

/**
 * params[0] must be a full date string of at least seven characters; the first seven are shown.
 */
class WorkStartDateCallback implements VarargsCallback{

	final WorkExpForm form;

	WorkStartDateCallback(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		form.workExpData.put("startdate",params[0]);
		form.startDateText.setText(params[0].substring(0, 7));
	}

}
