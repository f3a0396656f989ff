/*
 * Fills the user-logo context menu with a header and three items in group 0, all at order 0. Their
 * item ids 1, 2 and 3 are what MenuItem.getItemId() returns when one is chosen.
 */
package com.quaranor.view;

import android.view.ContextMenu;
import android.view.View;

import com.quaranor.job1001.R;

class UserLogoMenuListener implements
		View.OnCreateContextMenuListener {

	final UserCenterView owner;

	UserLogoMenuListener(UserCenterView owner) {
		this.owner = owner;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(com.quaranor.job1001.R.string.userlogo_action);
		menu.add(0, 1, 0, R.string.userlogo_camera);
		menu.add(0, 2, 0, R.string.userlogo_gallery);
		menu.add(0, 3, 0, R.string.userlogo_default);

	}
}
