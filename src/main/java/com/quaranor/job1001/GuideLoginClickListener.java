/*
 * Login button of a dialog on the guide detail screen: the dialog is read from the clicked view's
 * tag and cancelled, then the LoginFromFavor screen is started.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class GuideLoginClickListener implements View.OnClickListener {
	final EGGuideDetailActivity activity;

	GuideLoginClickListener(EGGuideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();
		Intent intent = new Intent();
		intent.setClass(activity, LoginFromFavor.class);
		activity.startActivity(intent);
	}
}
