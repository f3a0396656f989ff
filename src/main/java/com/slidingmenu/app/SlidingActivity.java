/*
 * Activity base class that passes its lifecycle, view lookups, content setting and key events
 * through a SlidingActivityHelper. Every setContentView overload ends in the three-argument one,
 * which sets the normal content and then registers that view with the helper as the above view;
 * setBehindContentView hands a second view to the helper. findViewById falls back to the helper
 * when the activity's own views have no match.
 */
package com.slidingmenu.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingActivity extends Activity {
	private SlidingActivityHelper helper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// helper stays null until this line, so the overrides that use it need onCreate to have
		// run first.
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
		return v != null ? v : helper.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		helper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// Inflated with a null parent, so root layout attributes are ignored; the next overload
		// supplies fill-parent params.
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
		// The helper sees the key first; only a key it leaves unhandled reaches Activity.onKeyUp.
		return !handled ? super.onKeyUp(keyCode, event) : handled;
	}

}
