package com.quaranor.view;

import android.view.View;

/**
 * A plain tap opens the same context menu as a long press.
 */
class UserLogoClickListener implements View.OnClickListener {

	final PersonCenterView2 owner;

	UserLogoClickListener(PersonCenterView2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		v.showContextMenu();
	}
}
