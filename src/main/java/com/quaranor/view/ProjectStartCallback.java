/*
 * Stores the picked start date under "person_projectstartdate" and shows its first seven
 * characters in the start row.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

class ProjectStartCallback implements VarargsCallback{

	final ProjectExpView form;

	ProjectStartCallback(ProjectExpView form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		form.data.put("person_projectstartdate",params[0]);
		form.startTimeView.setText(params[0].substring(0, 7));
	}

}
