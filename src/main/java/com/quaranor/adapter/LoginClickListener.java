/*
 * Runs from the login dialog's button. The clicked view's tag must hold the ScaledDialog, which is
 * cancelled before LoginFromFavor is started from the adapter's context.
 */
package com.quaranor.adapter;

import android.content.Intent;
import android.view.View;

import com.quaranor.job1001.LoginFromFavor;
import com.quaranor.view.ScaledDialog;

class LoginClickListener implements View.OnClickListener {
	final ExpertAdapter adapter;

	LoginClickListener(ExpertAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();
		Intent login = new Intent(adapter.context, LoginFromFavor.class);
		adapter.context.startActivity(login);
	}
}
