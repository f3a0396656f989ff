/*
 * Back button for the city picker: the region title's tag holds the current depth from 0 to 2, and
 * each click resets the title and regions to the level above or closes the screen at 0.
 */
package com.quaranor.job1001;

import android.view.View;

class CityChoosenBackListener implements View.OnClickListener {
	final CityChoosenActivity activity;

	CityChoosenBackListener(CityChoosenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int currentLevel = (Integer) activity.regionTitle.getTag();
		switch (currentLevel) {
		case 0:
			activity.finish();
			break;
		case 1:
			activity.regionTitle.setText(R.string.hot_city);
			activity.regionTitle.setTag(0);
			activity.loadRegions(0, null);
			// Returning to level 0 also makes the province layout visible again.
			activity.provinceLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.regionTitle.setText(R.string.select_by_province);
			activity.regionTitle.setTag(1);
			activity.loadRegions(1, null);
			break;
		}
	}
}
