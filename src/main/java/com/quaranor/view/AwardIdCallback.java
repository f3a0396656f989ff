/*
 * After an award entry is saved, puts the returned id into the award form's map under
 * "person_awardId".
 */
package com.quaranor.view;

class AwardIdCallback implements WorkExpForm.WorkIdListener{

	final AwardInfoForm form;

	AwardIdCallback(AwardInfoForm form) {
		this.form = form;
	}

	@Override
	public void onIdSaved(String awardId) {
		form.data.put("person_awardId",awardId);
	}

}
