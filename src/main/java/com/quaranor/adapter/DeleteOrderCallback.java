/*
 * Handles the result of deleting one subscription: on success it removes that order map from the
 * owning OrderListAdapter, refreshes the list and shows a success toast, otherwise it shows a
 * failure toast.
 */
package com.quaranor.adapter;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

class DeleteOrderCallback implements ResultCallback {
	
	final DeleteOrderListener listener;
	private final HashMap order;

	
	DeleteOrderCallback(DeleteOrderListener listener, HashMap order) {
		this.listener = listener;
		this.order = order;
	}

	@Override
	public void onResult(boolean success, Object message) {
		if (success) {
			listener.owner.items.remove(order);
			listener.owner.notifyDataSetChanged();
			ToastUtil.showToast(listener.owner.context,
					R.string.delete_order_success);
			// Once the last order is gone, the owner's callback, if one was given, is told index
			// 0.
			if(listener.owner.items.isEmpty() && listener.owner.callback != null){
				listener.owner.callback.onIndex(0);
			}
		} else {
			ToastUtil.showToast(listener.owner.context,
					R.string.delete_order_failed);
		}
	}
}
