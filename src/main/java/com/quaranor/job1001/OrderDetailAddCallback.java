/*
 * Ends the order-detail screen after an add request. The loading dialog always closes, and on
 * success the returned list goes back to the caller as the "addOrderList" extra with RESULT_OK.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;

import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

class OrderDetailAddCallback implements ResultCallback {
	final OrderDetailActivity activity;

	OrderDetailAddCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
    @Override
	public void onResult(boolean success, Object data) {
		activity.loadingDialog.dismiss();
		// On failure the screen stays open with no result set.
		if (!success) {
			return;
		}

		ArrayList<HashMap<String, Object>> addOrderList =
		    (ArrayList<HashMap<String, Object>>) data;
		Intent intent = new Intent();
		intent.putExtra("addOrderList", addOrderList);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
