/*
 * Stores a picked stop date in the form's map, treating a date that is not before today as
 * open-ended.
 */
package com.quaranor.view;

import com.quaranor.cache.DateUtil;
import com.quaranor.job1001.R;
import com.quaranor.tabs.VarargsCallback;

import java.util.Calendar;
import java.util.Date;

class StopDateCallback implements VarargsCallback {
	
	final StudentLeaderInfoView form;
	
	StopDateCallback(StudentLeaderInfoView form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		// Today is passed through the same format and parse as the picked string before the two
		// are compared.
		Date today = DateUtil.parseDate(DateUtil.formatDate(Calendar
				.getInstance()));
		Date theTime = DateUtil.parseDate(params[0]);
		// A date not before today stores flag "1", a fixed stop value and the open-ended label; an
		// earlier date stores flag "0", the date itself and its first seven characters.
		if (!today.after(theTime)) {
			form.formData.put("person_studentLeaderisshow", "1");
			form.formData.put("person_studentLeaderstopdate", "9999-00-00");
			form.stopTimeView.setText(R.string.istonow);
		} else {
			form.formData.put("person_studentLeaderisshow", "0");
			form.formData.put("person_studentLeaderstopdate", params[0]);
			form.stopTimeView.setText(params[0].substring(0, 7));
		}
	}

}
