/*
 * Base fragment that, once its activity exists, reads the application's mNetworkHelper into a
 * UserState field and keeps the SlidingMenu of a MainActivity host.
 */
package com.quaranor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quaranor.application.EGApplication;
import com.quaranor.data.UserState;
import com.quaranor.job1001.MainActivity;
import com.slidingmenu.lib.SlidingMenu;

public abstract class MenuFragment extends Fragment {
	private SlidingMenu slidingMenu;
	private UserState config;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
	    config = ((EGApplication)activity.getApplication()).mNetworkHelper;
		// Under any other host activity the sliding menu stays null.
		if (activity != null && activity instanceof MainActivity) {
			slidingMenu = ((MainActivity) activity).getSlidingMenu();
		}
	}
}
