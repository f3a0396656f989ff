/*
 * Applies a degree chosen in a picker to EducationEditView: the id goes into eduData and the label
 * goes into the degree view.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

/**
 * 学历选择完后处理数据callback
 *
 */
class DegreeCallback implements VarargsCallback {
	final EducationEditView owner;
	DegreeCallback(EducationEditView owner) {
		this.owner = owner;
	}
	
	/**
	 * Needs at least two params. With fewer, params[1] throws before anything is stored.
	 */
	@Override
	public void dispatch(String... params) {
		// params[1] is stored as the id, and params[0] is the label shown.
		owner.eduData.put("eduId", params[1]);
		owner.degreeView.setText(params[0]);
	}
};
