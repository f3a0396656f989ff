/*
 * Opens the region chooser with item type "25" and request code 0;
 * FunnyChangeActivity.onActivityResult matches that code to read the chosen region.
 */
package com.quaranor.v1_1.funnychange;

import android.content.Intent;
import android.view.View;

import com.quaranor.job1001.SearchInfoChoosenActivity;

class SearchClickListener implements View.OnClickListener {

	final FunnyChangeActivity activity;

	SearchClickListener(FunnyChangeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchInfoChoosenActivity.class);
		intent.putExtra("ItemType", "25");
		activity.startActivityForResult(intent, 0);
	}
}
