/*
 * Cancels the ScaledDialog stored as the clicked view's tag, so the view must carry that dialog as
 * its tag.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class CancelClickListener implements View.OnClickListener {
    final CertDialogFragment owner;

    CancelClickListener(CertDialogFragment listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        ScaledDialog dialog = (ScaledDialog) v.getTag();
        dialog.cancel();
    }
}
