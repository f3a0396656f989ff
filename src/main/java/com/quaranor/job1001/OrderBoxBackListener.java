/*
 * Click handler that closes the order box screen by finishing its activity.
 */
package com.quaranor.job1001;

import android.view.View;

class OrderBoxBackListener implements View.OnClickListener {
	final OrderBoxActivity activity;

	OrderBoxBackListener(OrderBoxActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
