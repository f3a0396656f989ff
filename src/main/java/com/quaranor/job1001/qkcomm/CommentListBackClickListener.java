/*
 * Forwards a back-button click to any activity's onBackPressed; QpReplyListActivity uses it for
 * its title-bar back button.
 */
package com.quaranor.job1001.qkcomm;

import android.app.Activity;
import android.view.View;

class CommentListBackClickListener implements View.OnClickListener {

    final Activity activity;

    CommentListBackClickListener(Activity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
