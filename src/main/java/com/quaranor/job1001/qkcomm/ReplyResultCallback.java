/*
 * Handles the outcome of posting a reply on QpReplyListActivity. It reads the user info, input
 * box, replies list, adapter and pull-down view directly from the activity.
 */
package com.quaranor.job1001.qkcomm;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

/**
 * On success puts the new reply, with the server id and date, right after the comment and clears
 * the input.
 */
class ReplyResultCallback implements ResultCallback {
	final QpReplyListActivity activity;

	ReplyResultCallback(QpReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result, Object data) {
		if (result) {
			// On success, data must be a String array with the new reply's id at index 0 and its
			// datetime at index 1.
			String keyId[] = (String[]) data;
			HashMap addItem = new HashMap();
			addItem.put("person_id", activity.userInfo.getUid());
			addItem.put("person_name", activity.userInfo.getNickname());
			// The text is read from the input here, before it is cleared further down, so this
			// order matters.
			addItem.put("content", activity.commentEdit.getEditableText().toString());
			addItem.put("id", keyId[0]);
			addItem.put("update_datetime", keyId[1]);
			// With no replies yet the header holds the empty message.
			if (activity.replies.size() <= 1) {
				activity.pullDownView.clearHeaderView();
			}
			// Index 1 puts the reply just after the comment row. min covers an empty list: size 0
			// puts the reply at 0, and size 3 puts it at 1.
			activity.replies.add(Math.min(1, activity.replies.size()), addItem);
			activity.replyAdapter.notifyDataSetChanged();
			activity.commentEdit.setText("");
			ToastUtil.show(activity, R.string.reply_success);
		} else {
			// On failure the input text is left in place so it can be sent again.
			ToastUtil.show(activity, R.string.reply_failed);
		}
	}
}
