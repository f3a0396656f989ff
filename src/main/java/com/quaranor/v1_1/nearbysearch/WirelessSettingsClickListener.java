/*
 * Cancels the ScaledDialog stored in the clicked view's tag, then opens the system wireless
 * settings screen for a result with request code 0.
 */
package com.quaranor.v1_1.nearbysearch;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class WirelessSettingsClickListener implements View.OnClickListener{
	NearByMapActivity activity;
	WirelessSettingsClickListener(NearByMapActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog)v.getTag();
		dialog.cancel();
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	    activity.startActivityForResult(intent, 0);
	}
}
