/*
 * Sends a click on AddQpReplyActivity's back control to its onBackPressed, so the button and the
 * system back key share one path.
 */
package com.quaranor.job1001.qkcomm;

import android.view.View;

class ReplyBackClickListener implements View.OnClickListener {
	final AddQpReplyActivity activity;

    ReplyBackClickListener(AddQpReplyActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
