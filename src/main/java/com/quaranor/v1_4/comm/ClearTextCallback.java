/*
 * Empties the add-comment input when SuggestionSendView invokes notifyLoader.
 */
package com.quaranor.v1_4.comm;

import com.quaranor.view.SuggestionSendView;

class ClearTextCallback implements SuggestionSendView.ClearCallBack {

	final AddCommActivity activity;

	ClearTextCallback(AddCommActivity activity) {
		this.activity = activity;
	}

	public void notifyLoader() {
		activity.commentInput.setText("");
	}

}
