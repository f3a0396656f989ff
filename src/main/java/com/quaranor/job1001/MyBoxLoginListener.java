/*
 * Login prompt handler. It closes the dialog, then starts LoginFromFavor for a result so the
 * activity hears back when login ends.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class MyBoxLoginListener implements View.OnClickListener {
	final MyBoxActivity activity;
	private final ScaledDialog dialog;

	MyBoxLoginListener(MyBoxActivity activity, ScaledDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@SuppressWarnings({ })
    @Override
	public void onClick(View v) {

		dialog.cancel();

		Intent intent = new Intent();
		intent.setClass(activity, LoginFromFavor.class);
		// The result comes back to the activity under request code 1.
		activity.startActivityForResult(intent, 1);

	}

}
