/*
 * Dialog button handler that reads its ScaledDialog from the clicked view's tag, cancels it, then
 * logs the user out. The tag must hold that dialog.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class NewUserCenterDialogCancelListener implements View.OnClickListener {
	final NewUserCenterActivity activity;

	NewUserCenterDialogCancelListener(NewUserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();

		activity.logout();

	}

}
