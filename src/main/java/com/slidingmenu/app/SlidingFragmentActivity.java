package com.slidingmenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private a_2 m;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m = new a_2(this);
		m.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		m.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		return v != null ? v : m.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		m.onSaveInstanceState(outState);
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
		m.registerAboveContentView(v, params);
	}

	public void setBehindContentView(int id) {
		// Inflates a behind layout with a null root, so its root params become fill-parent.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		m.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return m.getSlidingMenu();
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
		// Must be called in onCreate, before onPostCreate; afterwards it throws
		// IllegalStateException.
		m.setSlidingActionBarEnabled(enabled);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Unlike the other Sliding activities, this does not consult the menu; key handling is
		// done only through a(int, KeyEvent).
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returns the helper's back-key result without calling super.
	 */
	public boolean a(int keyCode, KeyEvent event) {
		return m.onKeyUp(keyCode, event);
	}

}
