/*
 * Handles "update now": it closes the ScaledDialog held in the view's tag, opens the download URL,
 * then reports index 1 to any listener.
 */
package com.quaranor.cache;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class UpdateNowListener implements View.OnClickListener {

    final UpdateChecker updater;

    UpdateNowListener(UpdateChecker checker) {
        updater = checker;
    }

    @Override
    public void onClick(View v) {
        ScaledDialog dg = (ScaledDialog) v.getTag();
        dg.cancel();
        updater.openDownloadUrl();
        if (updater.updateListener != null) {
            updater.updateListener.onIndex(1);
        }
    }

}
