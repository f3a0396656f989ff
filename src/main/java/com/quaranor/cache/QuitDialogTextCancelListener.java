/*
 * Shares its one ScaledDialog with every view it is attached to; each click on any of those views
 * calls cancel on it.
 */
package com.quaranor.cache;

import android.view.View;
import android.view.View.OnClickListener;

import com.quaranor.view.ScaledDialog;

/**
 * Cancels the dialog it was built with, whichever view was clicked.
 */
class QuitDialogTextCancelListener implements OnClickListener{
	
	private final ScaledDialog dialog;

	QuitDialogTextCancelListener(ScaledDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v){
		dialog.cancel();
	}
}
