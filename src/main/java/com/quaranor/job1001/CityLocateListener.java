/*
 * Confirm button of the location dialog: the dialog is stored in the clicked view's tag, so the
 * click closes it, switches the screen to its locating state, records the permission in
 * preferences and starts locating.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.cache.PrefUtil;
import com.quaranor.view.ScaledDialog;

class CityLocateListener implements View.OnClickListener {
	final CityChoosenActivity activity;

	CityLocateListener(CityChoosenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();
		activity.locationFailedText.setVisibility(View.GONE);
		activity.locatingLayout.setVisibility(View.VISIBLE);
		activity.locationAction.setVisibility(View.VISIBLE);
		// The location action stays visible but cannot be clicked while locating runs.
		activity.locationAction.setClickable(false);
		activity.gpsLayout.setVisibility(View.GONE);
		PrefUtil.putBoolean(activity, "location_permission", true);
		activity.startLocating();
	}
}
