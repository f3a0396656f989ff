/*
 * Opens the school list screen, passing type 0 and fromType 2 as extras to the started activity.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.view.View;

class SchoolListOpenListener implements View.OnClickListener {
	final SchoolXjhActivity activity;

	SchoolListOpenListener(SchoolXjhActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SchoolFragmentListActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("fromType", 2);
		activity.startActivity(intent);
	}
}
