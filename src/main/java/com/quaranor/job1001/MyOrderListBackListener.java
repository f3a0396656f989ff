/*
 * Click handler that sends a tap through the order list activity's normal back handling.
 */
package com.quaranor.job1001;

import android.view.View;

class MyOrderListBackListener implements View.OnClickListener {
	final MyOrderListActivity activity;

	MyOrderListBackListener(MyOrderListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}

}
