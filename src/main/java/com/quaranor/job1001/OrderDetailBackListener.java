/*
 * Click handler that closes the order detail screen without setting a result.
 */
package com.quaranor.job1001;

import android.view.View;

class OrderDetailBackListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderDetailBackListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
