/*
 * Registration choice in the not-logged-in dialog. It closes the dialog taken from the view tag
 * and starts RegistActivity with request code 2, whose OK result makes CommListActivity log in
 * with the saved credentials.
 */
package com.quaranor.v1_4.comm;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quaranor.job1001.RegistActivity;
import com.quaranor.view.ScaledDialog;

class RegisterClickListener implements OnClickListener {

	final CommListActivity activity;

	RegisterClickListener(CommListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		final ScaledDialog dialog = (ScaledDialog) view.getTag();
		dialog.cancel();
		final Intent intent = new Intent();
		intent.setClass(activity, RegistActivity.class);
		activity.startActivityForResult(intent, 2);
	}

}
