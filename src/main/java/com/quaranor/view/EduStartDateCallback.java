/*
 * Applies a picked education start date to EducationEditView's eduData and start date view.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

/**
 * 开始日期选完日期后设置数据
 *
 */
class EduStartDateCallback implements VarargsCallback {
	final EducationEditView owner;
	EduStartDateCallback(EducationEditView owner) {
		this.owner = owner;
	}
	
	@Override
	public void dispatch(String... params) {
		// The whole date string is stored, so eduData keeps the day even though the view shows
		// less.
		owner.eduData.put("startdate", params[0]);
        // Shows only the first 7 characters, e.g. "2010-09-01" becomes "2010-09"; shorter input
        // throws.
        owner.startDateView.setText(params[0].substring(0, 7));
	}
};
