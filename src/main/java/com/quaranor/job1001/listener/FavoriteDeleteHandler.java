/*
 * Handles the reply to a favorite deletion. It dismisses the owner's progress dialog and treats
 * the reply as a success only when its status field is exactly "OK". A toast reports the outcome.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteDeleteHandler extends Handler {
	final FavoriteDeleter owner;

	FavoriteDeleteHandler(FavoriteDeleter owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			owner.progressDialog.dismiss();
			Log.d("job1001", msg.toString());

			// A blank reply is reported only by a toast. The listener is called on the success
			// path alone.
			if (StringUtil.isInvalidOrBlank(msg.obj)) {
				ToastUtil.show(this.owner.context, R.string.deleting_failed);
			} else {
				boolean success;
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String status = json.getString("status");
					// The comparison is case-sensitive. A missing status field throws and counts
					// as failure.
					success = "OK".equals(status);
				} catch (JSONException ex) {
					success = false;
				}

				if (success) {
					ToastUtil.show(owner.context,
							R.string.cancle_collecting_success);
					if (this.owner.listener != null) {
						this.owner.listener.onResult(success, null);
					}
				} else {
					ToastUtil.show(owner.context, R.string.cancle_collecting_failed);
				}
			}
			break;
		}

		super.handleMessage(msg);
	}
}
