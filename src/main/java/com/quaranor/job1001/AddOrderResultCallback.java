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
		// Returns the added orders, whatever the outcome; a failure returns whatever object was
		// passed.
		activity.loadingDialog.dismiss();
		ArrayList orderInfos = (ArrayList) object;
		Intent data = new Intent();
		data.putExtra("addOrderList", orderInfos);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
