/*
 * Stores the picked company-size code (second param) under "yuangong" and shows the label (first
 * param) in the size row.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

class CompanySizeCallback implements VarargsCallback{

	final WorkExpForm form;

	CompanySizeCallback(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		form.workExpData.put("yuangong",params[1]);
		form.companySizeText.setText(params[0]);
	}

}
