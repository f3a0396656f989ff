/*
 * Builds the activity's behind view from menu_frame_two, fills it with a TalentFragment on first
 * creation, and sets the menu's shadow width and behind offset from dimension resources.
 */
package com.slidingmenu.app;

import android.os.Bundle;

import com.quaranor.fragment.TalentFragment;
import com.quaranor.job1001.R;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Sliding activity with the job search (TalentFragment) as its left menu.
 */
public class BaseActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The behind view must be set in onCreate, before onPostCreate wraps the content.
		setBehindContentView(R.layout.menu_frame_two);
		// Skipped on recreation, because the fragment manager restores the fragment it added
		// earlier.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame_two, new TalentFragment()).commit();
		}
		SlidingMenu slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	}
}
