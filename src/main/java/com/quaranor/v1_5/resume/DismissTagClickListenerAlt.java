/*
 * Click handler that cancels the ScaledDialog held in the clicked view's tag; the tag must hold
 * such a dialog.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class DismissTagClickListenerAlt implements View.OnClickListener {
	final TargetJobFragment owner;
	DismissTagClickListenerAlt(TargetJobFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((ScaledDialog) v.getTag()).cancel();
	}
}
