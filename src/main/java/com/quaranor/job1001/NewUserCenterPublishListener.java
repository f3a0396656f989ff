/*
 * Dialog button handler that takes its dialog from the clicked view's tag, cancels it and asks a
 * PicDeleter to deletePic for the current uid and nickname.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.job1001.listener.PicDeleter;
import com.quaranor.view.ScaledDialog;

class NewUserCenterPublishListener implements View.OnClickListener {
	final NewUserCenterActivity activity;

	NewUserCenterPublishListener(NewUserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();

		// The deleter and its no-op callback are built together on the first click and reused
		// afterwards.
		if (activity.userInfoLoader == null) {
			activity.userInfoLoader = new PicDeleter(activity);
			activity.noOpCallback = activity.new NoOpCallback();
		}
		activity.userInfoLoader.deletePic(activity.personSession.getUid(),
		        activity.personSession.getNickname(), activity.noOpCallback);

	}

}
