/*
 * Finishes the add-order screen once the add request succeeds, sending the returned list back to
 * the caller as the addOrderList extra with RESULT_OK.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import com.quaranor.job1001.listener.ResultCallback;

class AddOrderResultCallback implements ResultCallback {
	final AddOrderActivity activity;

	AddOrderResultCallback(AddOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		// Returns the added orders on success; on failure the screen stays open.
		activity.loadingDialog.dismiss();
		if (!isSucceed) {
			return;
		}
		// On success the payload must be an ArrayList, or the cast throws.
		ArrayList orderInfos = (ArrayList) object;
		Intent data = new Intent();
		data.putExtra("addOrderList", orderInfos);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
