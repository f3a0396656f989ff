/*
 * Login choice in the not-logged-in dialog. It closes the dialog taken from the clicked view's tag
 * and opens LoginFromFavor without a request code, so the list gets no result back from it.
 */
package com.quaranor.v1_4.comm;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quaranor.job1001.LoginFromFavor;
import com.quaranor.view.ScaledDialog;

class LoginClickListener implements OnClickListener {

	final CommListActivity activity;

	LoginClickListener(CommListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		final ScaledDialog dialog = (ScaledDialog) view.getTag();
		dialog.cancel();
		final Intent intent = new Intent();
		intent.setClass(activity, LoginFromFavor.class);
		activity.startActivity(intent);
	}

}
