/*
 * On a successful send, shows a comment or reply success toast and builds a row map for the new
 * item from the activity's fields and the server's id and date. It returns that map as "addItem"
 * with RESULT_OK and closes the screen. On failure it only shows a toast, so the screen and its
 * input stay open for another try.
 */
package com.quaranor.v1_4.comm;

import android.app.Activity;
import android.content.Intent;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

class SendResultCallback implements ResultCallback {

	final AddCommActivity activity;

	SendResultCallback(AddCommActivity activity) {
		this.activity = activity;
	}

	public void onResult(boolean success, Object data) {
		if (success) {
			//提交成功后的逻辑处理
			ToastUtil.showToast(activity, 
					(activity.replyMode == 0) ? R.string.comm_success : R.string.reply_success);
			
			final HashMap addedItem = new HashMap();
			String bbsOwnId = activity.user.getUid();
			String bbsOwnIname = activity.user.getNickname();
			
			// Content is read from the input when the callback runs, untrimmed.
			String bbsContent = activity.commentInput.getEditableText().toString();
			String bbsProjectFlag = activity.projectFlag;
			String bbsObjectId = activity.objectId;
			String bbsObjectName = activity.objectName;
			
			// Index 0 holds the new key_id and index 1 its date, as CommSendHandler fills them on
			// success.
			String[] parsedData = (String[]) data;
			
			addedItem.put("bbs_own_id", bbsOwnId);
			addedItem.put("bbs_own_iname", bbsOwnIname);
			addedItem.put("bbs_content", bbsContent);
			addedItem.put("project_flag", bbsProjectFlag);
			addedItem.put("bbs_object_id", bbsObjectId);
			addedItem.put("bbs_object_name", bbsObjectName);
			
			addedItem.put("bbs_id", parsedData[0]);
			addedItem.put("bbs_idate", parsedData[1]);
			// Both counts start at "0" as strings, the form the adapter parses for hfCount and
			// bbs_param1.
			addedItem.put("hfCount", "0");
			addedItem.put("bbs_param1", "0");
			final Intent intent = new Intent();
			intent.putExtra("addItem", addedItem);
			activity.setResult(Activity.RESULT_OK, intent);
			
			activity.finish();
			
		} else {
			//提交失败
			ToastUtil.showToast(activity, 
					(activity.replyMode == 0) ? R.string.comm_failed : R.string.reply_failed);
		}
	}

}
