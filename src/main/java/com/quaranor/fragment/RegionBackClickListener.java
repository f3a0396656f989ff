/*
 * Back button handler: the region list may step back first, otherwise the activity's back action
 * runs.
 */
package com.quaranor.fragment;

import android.view.View;

class RegionBackClickListener implements View.OnClickListener {
	final RegionListFragment owner;

	RegionBackClickListener(RegionListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!owner.handleBack()) {
			owner.getActivity().onBackPressed();
		}
	}
}
