/*
 * Confirm handler that closes the dialog and then runs the batch action held in the shared static
 * pendingAction.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class MyBoxActionConfirmListener implements View.OnClickListener {
	final MyBoxActivity activity;
	private final ScaledDialog dialog;

	MyBoxActionConfirmListener(MyBoxActivity activity, ScaledDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
		// A value of 1 applies to the checked jobs and 2 collects them. Any other value only
		// closes the dialog.
		switch (MyBoxActivity.pendingAction) {
		case 1:
			activity.applyChecked();
			break;
		case 2:
			activity.collectChecked();
			break;

		}
	}

}
