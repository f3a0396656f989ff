/*
 * Stores a chosen work end date in the form's data after comparing it with today. A past date is
 * kept with istonow 0 and its first seven characters are shown; any other date is replaced by the
 * until-now marker and the istonow text.
 */
package com.quaranor.view;

import com.quaranor.job1001.R;
import com.quaranor.cache.DateUtil;
import com.quaranor.tabs.VarargsCallback;

import java.util.Calendar;
import java.util.Date;

class WorkStopDateCallback implements VarargsCallback{

	final WorkExpForm form;

	WorkStopDateCallback(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		// Today is formatted and parsed again so both dates are compared in the same format and
		// precision.
		final Date nd=DateUtil.parseDate(DateUtil.formatDate(Calendar.getInstance()));
		// Both sides are parsed by DateUtil.parseDate, so params[0] must be in the format that
		// DateUtil.formatDate produces.
		final Date nsd=DateUtil.parseDate(params[0]);
		// Only a date strictly before today is kept. Today or a later date becomes "until now",
		// stored as 9999-12-00 with istonow "1".
		if(nd.after(nsd)){
			form.workExpData.put("istonow","0");
			form.workExpData.put("stopdate",params[0]);
			form.stopDateText.setText(params[0].substring(0, 7));
		}else{
			form.workExpData.put("istonow","1");
			form.workExpData.put("stopdate","9999-12-00");
			form.stopDateText.setText(R.string.istonow);			    
		}
	}

}
