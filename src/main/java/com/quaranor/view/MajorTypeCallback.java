/*
 * Shows the picked major type's text in majorTypeView; when its code (second argument) is blank,
 * "zye" is stored as an empty string, so validate rejects it and the major-name row asks for a
 * type first.
 */
package com.quaranor.view;

import com.quaranor.cache.StringUtil;
import com.quaranor.tabs.VarargsCallback;

class MajorTypeCallback implements VarargsCallback {

    
    final EducationFormView owner;

    MajorTypeCallback(EducationFormView instance) {
        owner = instance;
    }

    @Override
    public void dispatch(String... values) {
        owner.majorTypeView.setText(values[0]);
        if (StringUtil.isBlank(values[1])) {
            owner.data.put("zye", "");
        } else {
            owner.data.put("zye", values[0]);
        }
    }

}
