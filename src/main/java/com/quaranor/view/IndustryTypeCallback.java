/*
 * Stores the first param under "jtzwtype" and shows that same param, so the saved value and the
 * displayed text are one string.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

class IndustryTypeCallback implements VarargsCallback{

	final WorkExpForm form;

	IndustryTypeCallback(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		form.workExpData.put("jtzwtype",params[0]);
		form.industryTypeText.setText(params[0]);
	}

}
