/*
 * Confirm-button handler for the location dialog: it dismisses the dialog first, then asks the
 * homepage to start locating through toggleLocation.
 */
package com.quaranor.fragment.view;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class LocateClickListener implements View.OnClickListener {

    final HomepageView homepage;
    private final ScaledDialog dialog;

    LocateClickListener(HomepageView homepage, ScaledDialog paramScaledDialog) {
        this.homepage = homepage;
        dialog = paramScaledDialog;
    }

    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
        homepage.toggleLocation();
    }
}
