/*
 * Empties AddQpReplyActivity's reply text box whenever SuggestionSendView invokes its clear
 * callback.
 */
package com.quaranor.job1001.qkcomm;

import com.quaranor.view.SuggestionSendView;

class ReplyTextClearListener implements SuggestionSendView.ClearCallBack {
	final AddQpReplyActivity activity;

    ReplyTextClearListener(AddQpReplyActivity activity) {
        this.activity = activity;
    }

	@Override
	public void notifyLoader() {
		activity.replyEdit.setText("");
	}
	
}
