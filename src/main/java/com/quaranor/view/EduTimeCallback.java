/*
 * Takes the chosen start date from the first argument, records it as "byday" in
 * EducationFormView's data map and shows it in startDateView; at least one argument must be
 * passed.
 */
package com.quaranor.view;

import com.quaranor.tabs.VarargsCallback;

class EduTimeCallback implements VarargsCallback {


    
    final EducationFormView owner;

    EduTimeCallback(EducationFormView instance) {
        owner = instance;
    }

    @Override
    public void dispatch(String... varValue) {
        owner.data.put("byday", varValue[0]);
        owner.startDateView.setText(varValue[0]);
    }

}
