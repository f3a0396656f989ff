/*
 * Applies a picked major name to EducationFormView, where the first argument is the display text
 * and the second its code. A blank code means no listed major: majorName is cleared and the
 * free-text box is shown only when the text equals the fixed custom option. A non-blank code
 * stores the name in majorName and hides the box.
 */
package com.quaranor.view;

import android.view.View;

import com.quaranor.cache.StringUtil;
import com.quaranor.tabs.VarargsCallback;

class MajorNameCallback implements VarargsCallback {

    
    final EducationFormView owner;

    MajorNameCallback(EducationFormView instance) {
        owner = instance;
    }

    @Override
    public void dispatch(String... values) {
        if (StringUtil.isBlank(values[1])) {
            if ("自定义".equals(values[0])) {
                owner.majorNameEdit.setVisibility(View.VISIBLE);
            } else {
                owner.majorNameEdit.setVisibility(View.GONE);
            }
            owner.majorName = null;
            owner.majorNameView.setText(values[0]);
        } else {
            owner.majorName = values[0];
            owner.majorNameView.setText(values[0]);
            owner.majorNameEdit.setVisibility(View.GONE);
        }
    }
}
