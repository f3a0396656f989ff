/*
 * After a work entry is saved, puts the returned id into workExpData under "workId".
 */
package com.quaranor.view;

class WorkIdCallback implements WorkExpForm.WorkIdListener{

	final WorkExpForm form;

	WorkIdCallback(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void onIdSaved(String workId) {
		form.workExpData.put("workId", workId);
	}

}
