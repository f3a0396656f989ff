/*
 * Deny button of the location prompt: it closes the dialog from the clicked view's tag, stores the
 * permission as false and fades in a message that location cannot be used.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.cache.PrefUtil;
import com.quaranor.view.ScaledDialog;

class LocationDenyListener implements View.OnClickListener {
	final TalentMarketActivity activity;

	LocationDenyListener(TalentMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();
		PrefUtil.putBoolean(activity, "location_permission", false);
		activity.loadingText.setVisibility(View.VISIBLE);
		activity.loadingText.startAnimation(activity.fadeInAnimation);
		activity.loadingText.setText(R.string.cannot_use_location_tips);
	}
}
