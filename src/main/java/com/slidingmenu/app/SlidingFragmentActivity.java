/*
 * FragmentActivity base class that passes its lifecycle, view lookups and content setting through
 * a SlidingActivityHelper. Every setContentView overload ends by setting the normal content and
 * registering it with the helper as the above view, and the setBehindContentView overloads hand a
 * second view to the helper. getSlidingMenu and setSlidingActionBarEnabled expose the helper's
 * menu and option. Keys bypass the helper unless a subclass calls isBackWithMenuShowing.
 */
package com.slidingmenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingActivityHelper helper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// helper is null until this line, so the overrides below need onCreate to have run first.
		helper = new SlidingActivityHelper(this);
		helper.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// The helper is asked only when the fragment activity's own views have no match.
		return v != null ? v : helper.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		helper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		helper.registerAboveContentView(v, params);
	}

	public void setBehindContentView(int id) {
		// Unlike the other sliding activities, this class also accepts a layout id for the behind
		// view; it is inflated with a null parent, like setContentView(int).
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		helper.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return helper.getSlidingMenu();
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
		helper.setSlidingActionBarEnabled(enabled);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Unlike the other Sliding activities, this does not consult the menu; key handling is
		// done only through isBackWithMenuShowing.
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Passes the key to the helper and returns whether the helper handled it; the caller chooses
	 * when to call it.
	 */
	public boolean isBackWithMenuShowing(int keyCode, KeyEvent event) {
		return helper.onKeyUp(keyCode, event);
	}

}
