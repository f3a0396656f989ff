/*
 * Handles the dialog's "later" button: it closes the ScaledDialog stored in the clicked view's tag
 * and reports index 0, but only in showMode 0.
 */
package com.quaranor.cache;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class UpdateLaterListener implements View.OnClickListener {

    final UpdateChecker updater;

    UpdateLaterListener(UpdateChecker checker) {
        updater = checker;
    }

    @Override
    public void onClick(View v) {
        ScaledDialog dg = (ScaledDialog) v.getTag();
        dg.cancel();

        if (updater.showMode == 0 && updater.updateListener != null) {
            updater.updateListener.onIndex(0);
        }
    }

}
