/*
 * Turns the outcome of a comment submission into feedback for AddQpCommActivity. On success it
 * shows a toast and builds a row map with the same keys CommentListAdapter reads. It returns that
 * map to the caller as the "addItem" extra with RESULT_OK and then closes the activity. On failure
 * it only shows a toast and leaves the form open.
 */
package com.quaranor.job1001.qkcomm;

import android.app.Activity;
import android.content.Intent;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

class AddCommentCallback implements ResultCallback {
	final AddQpCommActivity activity;

    AddCommentCallback(AddQpCommActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResult(boolean result, Object data) {
		if (result) {
			ToastUtil.show(activity, R.string.comm_success);
			// On success, data is the two-element array built by CommentResponseHandler: the
			// server key id first, then its date string.
			String keyId[] = (String[]) data;
			HashMap addItem = new HashMap();
			addItem.put("person_id", activity.app.getUid());
			addItem.put("person_name", activity.app.getNickname());
			addItem.put("title",activity.titleEdit.getEditableText().toString().trim());
			addItem.put("good", activity.goodEdit.getEditableText().toString().trim());
			addItem.put("bad", activity.badEdit.getEditableText().toString().trim());
			addItem.put("score", String.valueOf(activity.scoreBar.getRating()));
			addItem.put("id", keyId[0]);
			addItem.put("update_datetime", keyId[1]);
			// The count starts at "0", so the adapter's integer parse shows zero replies for the
			// new row.
			addItem.put("reply_cnt", "0");
			Intent intent = new Intent();
			intent.putExtra("addItem", addItem);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			ToastUtil.show(activity, R.string.comm_failed);
		}
		
	}

}
