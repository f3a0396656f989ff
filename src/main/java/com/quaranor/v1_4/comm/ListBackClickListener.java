/*
 * Routes the header back button through CommListActivity.onBackPressed, so reply mode still
 * returns its reply count.
 */
package com.quaranor.v1_4.comm;

import android.view.View;
import android.view.View.OnClickListener;

class ListBackClickListener implements OnClickListener {

	final CommListActivity activity;

	ListBackClickListener(CommListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.onBackPressed();
	}

}
