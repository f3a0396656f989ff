/*
 * Once the read request succeeds, marks an order row as having no new messages by setting
 * have_new_msg_flag to "0" and redrawing. On failure the row is untouched.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

class MyOrderListReadCallback implements ResultCallback {
	final MyOrderListActivity activity;
	private final HashMap item;

	MyOrderListReadCallback(MyOrderListActivity activity, HashMap item) {
		this.activity = activity;
		this.item = item;
	}
	@Override
	public void onResult(boolean success, Object data) {
		if (success) {
			item.put("have_new_msg_flag", "0");
			activity.orderAdapter.notifyDataSetChanged();
		}
	}

}
