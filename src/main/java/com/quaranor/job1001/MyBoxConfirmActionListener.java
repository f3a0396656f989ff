/*
 * Dialog button handler that dismisses the dialog, then opens the list matching the action code
 * fixed at construction.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class MyBoxConfirmActionListener implements View.OnClickListener {
	final MyBoxActivity activity;
	private final ScaledDialog dialog;
	private final int action;
	MyBoxConfirmActionListener(MyBoxActivity activity, ScaledDialog dialog, int action) {
		this.activity = activity;
		this.dialog = dialog;
		this.action = action;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		// 4097 opens the applied list and 4098 opens the favorites, the same codes the message
		// handler passes to showOptionDialog. Other codes only dismiss the dialog.
		switch (action) {
			case 4097:
				activity.openApplyList();
				break;
			case 4098:
				activity.openFavoriteList();
				break;
		}
	}

}
