/*
 * Applies a picked major name to EducationEditView's majorName, majorNameView and majorEdit. A
 * blank code (second argument) clears majorName, shows the first argument as the label and shows
 * majorEdit only when that text equals the fixed custom option. A non-blank code stores the name
 * in majorName and hides majorEdit.
 */
package com.quaranor.view;

import android.view.View;

import com.quaranor.cache.StringUtil;
import com.quaranor.tabs.VarargsCallback;

class TypePickCallback implements VarargsCallback {

    final EducationEditView owner;

    TypePickCallback(EducationEditView instance) {
        owner = instance;
    }

    @Override
    public void dispatch(String... values) {
        if (StringUtil.isBlank(values[1])) {
            if ("自定义".equals(values[0])) {
                owner.majorEdit.setVisibility(View.VISIBLE);
            } else {
                owner.majorEdit.setVisibility(View.GONE);
            }
            owner.majorName = null;
            owner.majorNameView.setText(values[0]);
        } else {
            owner.majorName = values[0];
            owner.majorNameView.setText(values[0]);
            owner.majorEdit.setVisibility(View.GONE);
        }
    }
}
