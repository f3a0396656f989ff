/*
 * Click handler that cancels the given alert dialog, which also fires any cancel listener set on
 * it, and changes nothing else.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class MyBoxAlertCancelListener implements View.OnClickListener {
	final MyBoxActivity activity;
	private final ScaledDialog dialog;

	MyBoxAlertCancelListener(MyBoxActivity activity, ScaledDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();

	}

}
