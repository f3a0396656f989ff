/*
 * Puts the id returned by a save into the form's map, so later saves and deletes send it along.
 */
package com.quaranor.view;

class LeaderIdCallback implements WorkExpForm.WorkIdListener {
	
	final StudentLeaderInfoView form;
	
	LeaderIdCallback(StudentLeaderInfoView form) {
		this.form = form;
	}

	@Override
	public void onIdSaved(String id) {
		form.formData.put("person_studengLeaderId", id);
	}
}
