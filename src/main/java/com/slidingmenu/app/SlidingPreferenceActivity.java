/*
 * PreferenceActivity base class that passes its lifecycle, view lookups, content setting and key
 * events through a SlidingActivityHelper. Every setContentView overload ends by setting the normal
 * content and registering it with the helper as the above view, and setBehindContentView hands a
 * second view to the helper.
 */
package com.slidingmenu.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingPreferenceActivity extends PreferenceActivity {
	private SlidingActivityHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so the overridden setContentView and findViewById already
		// have a helper if the superclass calls them during its own onCreate; helper.onCreate
		// still runs after the superclass.
		helper = new SlidingActivityHelper(this);
		super.onCreate(savedInstanceState);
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

	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		helper.setBehindContentView(v, params);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = helper.onKeyUp(keyCode, event);
		// Only a key the helper leaves unhandled reaches PreferenceActivity.onKeyUp.
		return !handled ? super.onKeyUp(keyCode, event) : handled;
	}

}
