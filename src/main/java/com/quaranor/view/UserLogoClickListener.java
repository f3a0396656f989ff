package com.quaranor.view;

import android.content.Intent;
import android.view.View;

import com.quaranor.job1001.NewUserCenterActivity;

/**
 * In NewUserCenterActivity a plain tap opens the same context menu as a long press.
 */
class UserLogoClickListener implements View.OnClickListener {

	final UserCenterView owner;

	UserLogoClickListener(UserCenterView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// NewUserCenterActivity handles the menu's items; the sliding menu's person center opens it.
		if (v.getContext() instanceof NewUserCenterActivity) {
			v.showContextMenu();
		} else {
			v.getContext().startActivity(new Intent(v.getContext(), NewUserCenterActivity.class));
		}
	}
}
