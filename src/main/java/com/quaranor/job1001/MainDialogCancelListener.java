/*
 * Click handler that cancels the given dialog on MainActivity. Cancel, unlike dismiss, also fires
 * any cancel listener the dialog has.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class MainDialogCancelListener implements View.OnClickListener {
	final MainActivity activity;
	private final ScaledDialog dialog;

	MainDialogCancelListener(MainActivity activity, ScaledDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();

	}

}
