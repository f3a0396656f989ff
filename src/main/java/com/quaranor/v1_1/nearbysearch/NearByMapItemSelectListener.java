/*
 * When a nearby result is chosen, opens NearByJobListActivity with that item's uid. The current
 * activity's own bundleData and searchType extras are passed through unchanged. The index must be
 * valid in the activity's nearbyResults list, whose entries are string maps.
 */
package com.quaranor.v1_1.nearbysearch;

import android.content.Intent;
import android.os.Bundle;

import com.quaranor.tabs.SingleIntCallback;

import java.util.HashMap;

class NearByMapItemSelectListener implements SingleIntCallback{
	NearByMapActivity activity;
	NearByMapItemSelectListener(NearByMapActivity act){
		this.activity = act;
	}
	@Override
	public void onIndex(int index) {
		HashMap<String,String> itemData = (HashMap<String,String>)(activity.nearbyResults.get(index));
		Intent i = activity.getIntent();
		Bundle bundleData = i.getBundleExtra("bundleData");
		// searchType falls back to 0 when the launching intent lacks it.
		int searchType = i.getIntExtra("searchType",0);
		Intent intent = new Intent(activity, NearByJobListActivity.class);
		intent.putExtra("bundleData", bundleData);
		intent.putExtra("searchType", searchType);
		intent.putExtra("uid", itemData.get("uid"));
		activity.startActivity(intent);
	}
}
