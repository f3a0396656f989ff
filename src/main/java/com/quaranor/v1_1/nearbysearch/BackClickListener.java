/*
 * Forwards a click on any view it is attached to into the held activity's onBackPressed.
 */
package com.quaranor.v1_1.nearbysearch;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	NearByMapActivity activity;
	BackClickListener(NearByMapActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
