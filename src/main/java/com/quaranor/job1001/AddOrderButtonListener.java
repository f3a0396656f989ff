/*
 * Back button for a four-level list picker: the list view's tag holds the current level, and each
 * click steps one level up or closes the screen at the top.
 */
package com.quaranor.job1001;

import android.view.View;

class AddOrderButtonListener implements View.OnClickListener {
	final AddOrderActivity activity;

	AddOrderButtonListener(AddOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int currentLevel = (Integer) activity.listView.getTag();
		// Levels 2 to 4 reload the parent level's items, hand them to the adapter, then store the
		// parent level in the tag; for example, level 3 reloads the schools of the selected
		// category and sets the tag to 2.
		switch (currentLevel) {
		case 1:
			activity.finish();
			break;
		case 2:
			activity.loadTopItems();
			activity.adapter.updateRegions(activity.typeItems);
			activity.listView.setTag(1);
			break;
		case 3:
			activity.loadSchoolItems(activity.selectedCategory);
			activity.adapter.updateRegions(activity.schoolItems);
			activity.listView.setTag(2);
			break;
		case 4:
			activity.loadCityItems();
			activity.adapter.updateRegions(activity.regionItems);
			activity.listView.setTag(3);
			break;
		}
	}
}
