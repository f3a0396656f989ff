/*
 * Stores the picked company-type code (second param) under "cxz" and shows the label (first param)
 * in the type row.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

class CompanyTypeCallback implements VarargsCallback{

	final WorkExpForm form;

	CompanyTypeCallback(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		form.workExpData.put("cxz",params[1]);
		form.companyTypeText.setText(params[0]);
	}

}
