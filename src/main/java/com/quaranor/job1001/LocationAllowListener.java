/*
 * Allow button of the location prompt on the talent market screen: it closes the dialog held in
 * the clicked view's tag, starts locating, stores the permission as true and fades in a
 * locating-city message.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.cache.PrefUtil;
import com.quaranor.view.ScaledDialog;

class LocationAllowListener implements View.OnClickListener {
	final TalentMarketActivity activity;

	LocationAllowListener(TalentMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog) v.getTag();
		dialog.cancel();
		activity.startLocating();
		PrefUtil.putBoolean(activity, "location_permission", true);
		activity.loadingText.setVisibility(View.VISIBLE);
		activity.loadingText.startAnimation(activity.fadeInAnimation);
		activity.loadingText.setText(R.string.locating_city);
	}
}
