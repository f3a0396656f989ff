/*
 * Records a picked project end date against today, which is first formatted and then parsed so
 * that it matches the picked date's format.
 */
package com.quaranor.view;

import com.quaranor.job1001.R;
import com.quaranor.cache.DateUtil;
import com.quaranor.tabs.VarargsCallback;

import java.util.Calendar;
import java.util.Date;

class ProjectStopCallback implements VarargsCallback{

	final ProjectExpView form;

	ProjectStopCallback(ProjectExpView form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		final Date nd=DateUtil.parseDate(DateUtil.formatDate(Calendar.getInstance()));
		final Date nsd=DateUtil.parseDate(params[0]);
		// Only a date strictly before today counts as a real end. Today or later is saved as
		// ongoing: istonow "1", the fixed stop value "9999-00-00" and the to-now label.
		if(nd.after(nsd)){
			 form.data.put("person_projectistonow", "0");
			 form.data.put("person_projectstopdate",params[0]);
			 form.endTimeView.setText(params[0].substring(0, 7));
		}else{
			form.data.put("person_projectistonow", "1");
			form.data.put("person_projectstopdate","9999-00-00");
			form.endTimeView.setText(R.string.istonow);	
		}
	}

}
