/*
 * Cancels the ScaledDialog stored as the clicked view's tag, then, if the owner has a listener,
 * passes it the stored value and index through onDeleteItem, so the dialog closes before deletion
 * starts.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class ItemClickListener implements View.OnClickListener {
    private final String value;
    private final int index;
    final CertDialogFragment owner;

    ItemClickListener(CertDialogFragment owner, String value, int index) {
        this.owner = owner;
        this.value = value;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        ((ScaledDialog) v.getTag()).cancel();
        if (owner.listener != null)
            owner.listener.onDeleteItem(value, index);
    }
}
