/*
 * Handles the outcome of a reply submission for AddQpReplyActivity. Success shows a toast, packs
 * the new reply into a map and hands it back as "addItem" with RESULT_OK before finishing. Failure
 * only shows a toast.
 */
package com.quaranor.job1001.qkcomm;

import android.app.Activity;
import android.content.Intent;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

class AddReplyCallback implements ResultCallback {
	final AddQpReplyActivity activity;

    AddReplyCallback(AddQpReplyActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResult(boolean result, Object data) {
		if (result) {
			ToastUtil.show(activity, R.string.reply_success);
			String keyId[] = (String[]) data;
			HashMap addItem = new HashMap();
			addItem.put("person_id", activity.app.getUid());
			addItem.put("person_name", activity.app.getNickname());
			// Unlike the comment callback, the reply text is stored untrimmed, exactly as typed.
			addItem.put("content",activity.replyEdit.getEditableText().toString());
			addItem.put("id", keyId[0]);
			addItem.put("update_datetime", keyId[1]);
			Intent intent = new Intent();
			intent.putExtra("addItem", addItem);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			ToastUtil.show(activity, R.string.reply_failed);
		}
	}
}
