/*
 * Cancels the ScaledDialog stored as the clicked view's tag, then starts LoginFromFavor from the
 * held ExpertDetailActivity; the clicked view's tag must be a ScaledDialog or the cast fails.
 */
package com.quaranor.v1_9.activity;

import android.content.Intent;
import android.view.View;

import com.quaranor.job1001.LoginFromFavor;
import com.quaranor.view.ScaledDialog;

class ExpertDetailLoginListener implements View.OnClickListener {
    final ExpertDetailActivity activity;

    ExpertDetailLoginListener(ExpertDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ((ScaledDialog) v.getTag()).cancel();
		final Intent loginIntent = new Intent(activity, LoginFromFavor.class);
		activity.startActivity(loginIntent);
    }
}
