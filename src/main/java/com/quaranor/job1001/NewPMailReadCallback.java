/*
 * On a successful read callback, overwrites the row's "newmail" value with the fixed read marker
 * and redraws the mail list. Failure leaves the row as it was.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

class NewPMailReadCallback implements ResultCallback {
	final NewPMailBoxActivity activity;
	private final HashMap item;

	NewPMailReadCallback(NewPMailBoxActivity activity, HashMap item) {
		this.activity = activity;
		this.item = item;
	}
	@Override
	public void onResult(boolean success, Object data) {
		if (success) {
			item.put("newmail", "已阅");
			activity.mailAdapter.notifyDataSetChanged();

		}
	}

}
