/*
 * Takes a picked award date, stores the full string under "person_awardate" and shows only its
 * first seven characters in the time row.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

class AwardDateCallback implements VarargsCallback{

	final AwardInfoForm form;

	AwardDateCallback(AwardInfoForm form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		form.data.put("person_awardate",params[0]);
	    form.timeText.setText(params[0].substring(0, 7));
	}

}
