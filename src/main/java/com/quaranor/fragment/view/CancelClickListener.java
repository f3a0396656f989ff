/*
 * Click listener that cancels the ScaledDialog it was built with; it also keeps a PersonCenterView
 * reference in a package-visible field.
 */
package com.quaranor.fragment.view;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class CancelClickListener implements View.OnClickListener {
	final PersonCenterView view;
	private final ScaledDialog dialog;

	CancelClickListener(PersonCenterView view, ScaledDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
