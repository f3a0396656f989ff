/*
 * Handles the reply to a picture deletion. It dismisses the owner's dialog, reads status and
 * reports success only when it equals "OK", with a toast either way.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

import org.json.JSONException;
import org.json.JSONObject;

class PicDeleteHandler extends Handler {
	final PicDeleter owner;

	PicDeleteHandler(PicDeleter owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.owner.progressDialog.dismiss();
			if (StringUtil.isInvalidOrBlank(msg.obj)) {
				ToastUtil.show(owner.context, R.string.deleting_failed);
			} else {
				boolean success = false;
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					Object status = json.get("status");
					// status is read as an Object, so only the JSON string "OK" matches. Numbers,
					// booleans or other strings count as failure.
					success = status.equals("OK") ? true : false;
				} catch (JSONException ex) {
					ex.printStackTrace();
				}

				if (success) {
					ToastUtil.show(owner.context, R.string.deleting_success);
					// The listener hears only about success.
					if (owner.listener != null) {
						owner.listener.onResult(success, null);
					}
				} else {
					ToastUtil.show(owner.context, R.string.deleting_failed);
				}
			}
		}

		super.handleMessage(msg);
	}
}
