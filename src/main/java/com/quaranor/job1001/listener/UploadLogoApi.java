/*
 * Shows an uploading dialog, then sends uid, nickname and the image text to person/uploadPic on a
 * new thread. UploadLogoHandler reads this object's context, dialog and listener fields when the
 * reply arrives.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

/**
 * Uploads the user's photo as base64 JPEG; on success the listener gets the new image path.
 */
public class UploadLogoApi {
	Context context;
	LoadingDialog dialog;
	ResultCallback listener;
	private Handler handler = new UploadLogoHandler(this);

	public UploadLogoApi(Context context) {
		this.context = context;
	}

	public void upload(String uid, String nickname, String base64Jpeg,
			ResultCallback listener) {
		// listener and dialog are set before the thread starts so they are in place for the
		// handler. The handler dismisses dialog without a null check, so a request must start
		// through upload.
		this.listener = listener;
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.uploading);
		dialog.show();
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildPersonImgCode(uid, nickname, base64Jpeg), context,
				"person", "uploadPic")).start();
	}
}
