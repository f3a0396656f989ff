/*
 * After a project entry is saved, puts the returned id into the project form's map under
 * "person_projectId".
 */
package com.quaranor.view;

class ProjectIdCallback implements WorkExpForm.WorkIdListener{

	final ProjectExpView form;

	ProjectIdCallback(ProjectExpView form) {
		this.form = form;
	}

	@Override
	public void onIdSaved(String firstId) {
		form.data.put("person_projectId",firstId);
	}

}
