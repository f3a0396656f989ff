package com.quaranor.job1001.qkcomm;

import android.view.View;

/**
 * Sends the back button to the activity's own back handling.
 */
class CommentListBackClickListener implements View.OnClickListener {

    final QpCommListActivity activity;

    CommentListBackClickListener(QpCommListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
