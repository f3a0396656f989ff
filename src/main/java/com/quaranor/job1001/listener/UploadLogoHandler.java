/*
 * Closes UploadLogoApi's dialog and takes the image path from an OK reply. It then shows a success
 * or failure toast and passes the path to the listener.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An OK reply carries the stored image's path in "pic".
 */
class UploadLogoHandler extends Handler {
	final UploadLogoApi owner;

	UploadLogoHandler(UploadLogoApi owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		owner.dialog.dismiss();
		String pic = null;
		if (!StringUtil.isInvalidOrBlank(msg.obj)) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if ("OK".equalsIgnoreCase(json.getString("status"))) {
					// A missing pic key throws and is caught, so an OK reply without pic counts as
					// failure.
					pic = json.getString("pic");
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		// The toast is chosen only by whether pic was found, and it shows even when no listener is
		// set.
		ToastUtil.show(owner.context, pic != null ? R.string.uploading_ok
				: R.string.uploading_failed);
		if (owner.listener != null) {
			// The success flag comes from pic. A non-OK status, bad JSON and a blank reply all
			// give false with null data.
			owner.listener.onResult(pic != null, pic);
		}
	}
}
