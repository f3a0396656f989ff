/*
 * Click handler that cancels the ScaledDialog stored as the clicked view's tag, so that view must
 * carry one.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import com.quaranor.view.ScaledDialog;

class DismissTagClickListener implements View.OnClickListener {
	final TargetJobFragment owner;
	DismissTagClickListener(TargetJobFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((ScaledDialog) v.getTag()).cancel();
	}
}
