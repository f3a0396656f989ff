/*
 * Handles a click on a dialog button whose tag must hold the ScaledDialog. It cancels that dialog,
 * then opens the system location-source settings screen for a result with request code 0.
 */
package com.quaranor.v1_1.nearbysearch;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.quaranor.view.ScaledDialog;

class LocationSettingsClickListener implements View.OnClickListener{
	NearByMapActivity activity;
	LocationSettingsClickListener(NearByMapActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		ScaledDialog dialog = (ScaledDialog)v.getTag();
	    dialog.cancel();
	    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    activity.startActivityForResult(intent, 0);
	}
}
