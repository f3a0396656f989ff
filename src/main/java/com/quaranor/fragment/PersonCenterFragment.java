/*
 * Hosts PersonCenterView in the right sliding menu and forwards fragment lifecycle events to it,
 * because the view holder is not an activity itself. The view is created and initialized in
 * onCreateView, which means it must exist before onStart, onResume or onDestroy touch it.
 */
package com.quaranor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaranor.fragment.view.PersonCenterView;

/**
 * Person center in the right sliding menu: hosts PersonCenterView (login view or user center).
 */
public class PersonCenterFragment extends Fragment {
	private PersonCenterView personCenterView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run before sendRegister, whose returned view becomes the fragment's root.
		personCenterView = new PersonCenterView(inflater);
		personCenterView.init(getActivity());
		return personCenterView.sendRegister();
	}

	/** The view holder is no started activity: it takes its push binding from this fragment's life. */
	@Override
	public void onStart() {
		super.onStart();
		// Bound on start and unbound on stop, so the binding lasts only while the fragment is
		// visible.
		personCenterView.bindNotificationService(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		personCenterView.unbindNotificationService(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so a login made on another screen shows here.
		personCenterView.refreshLoginState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go straight to the view holder without calling super first.
		personCenterView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Unregisters the user center's receiver.
		personCenterView.refreshContent();
		super.onDestroy();
	}
}
