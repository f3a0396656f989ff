/*
 * Sends a click on AddQpCommActivity's back control through that activity's onBackPressed, so the
 * button and the back key share one path.
 */
package com.quaranor.job1001.qkcomm;

import android.view.View;

class CommentBackClickListener implements View.OnClickListener {
	final AddQpCommActivity activity;

    CommentBackClickListener(AddQpCommActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
