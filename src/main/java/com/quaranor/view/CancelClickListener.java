/*
 * Cancels the dialog held in the clicked view's tag, resets the counter to its full limit with
 * nothing used, then asks the owner to clear its text.
 */
package com.quaranor.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final SuggestionSendView sendView;
	
	CancelClickListener(SuggestionSendView view) {
		this.sendView = view;
	}
	
	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();
		sendView.updateCount(sendView.limit, 0);
		if (sendView.callBack != null) {
			sendView.callBack.notifyLoader();
		}
	}
	
}
