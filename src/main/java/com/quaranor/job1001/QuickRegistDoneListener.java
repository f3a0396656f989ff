/*
 * Success dialog button handler. It takes the dialog from the clicked view's tag, cancels it, then
 * returns RESULT_OK to the caller and closes the registration screen.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class QuickRegistDoneListener implements View.OnClickListener {
	final QuickRegistActivity activity;

	QuickRegistDoneListener(QuickRegistActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
