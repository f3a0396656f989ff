/*
 * Click listener for the fragment's back button that finishes the activity hosting the given
 * PullListFragment.
 */
package com.baidu.mobile;

import android.view.View;

class OnBackClickListener implements View.OnClickListener {
	final PullListFragment fragment;
	
	OnBackClickListener(PullListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        this.fragment.getActivity().finish();
	}
}
