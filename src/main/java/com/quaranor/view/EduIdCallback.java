/*
 * Receives the ID of a saved education record and stores it under "edusId" in the owning
 * EducationEditView's eduData map, so later submissions carry that ID.
 */
package com.quaranor.view;

class EduIdCallback implements WorkExpForm.WorkIdListener {

    final EducationEditView owner;

    EduIdCallback(EducationEditView instance) {
        owner = instance;
    }

    @Override
    public void onIdSaved(String newId) {
        owner.eduData.put("edusId", newId);
    }


}
