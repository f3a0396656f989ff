/*
 * Handles a click by cancelling the dialog stored in the clicked view's tag, then asking the
 * PersonCenterView to log out.
 */
package com.quaranor.fragment.view;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class DialogDismissListener implements View.OnClickListener {
	final PersonCenterView view;

	DialogDismissListener(PersonCenterView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// DialogHelper stores the dialog as the button's tag.
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();
		view.logout();
	}

}
