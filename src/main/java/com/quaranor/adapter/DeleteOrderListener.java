/*
 * Confirm action of the delete dialog: it expects the clicked view's tag to be the ScaledDialog,
 * cancels it, then asks the owner's SubscribeDeleter to delete the order's subscribe_id, with a
 * DeleteOrderCallback to handle the result.
 */
package com.quaranor.adapter;

import android.view.View;

import com.quaranor.view.ScaledDialog;

import java.util.HashMap;

class DeleteOrderListener implements View.OnClickListener {

	private final HashMap order;

	final OrderListAdapter owner;

	DeleteOrderListener(OrderListAdapter orderListAdapter, HashMap order) {
		owner = orderListAdapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();
		owner.subscribeService.deleteSubscribe((String) order.get("subscribe_id"),
				new DeleteOrderCallback(this, order));
		
	}
}
