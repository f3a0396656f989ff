/*
 * ListActivity base class that passes its lifecycle, view lookups, content setting and key events
 * through a SlidingActivityHelper. onCreate builds its own ListView and sets it as content, so the
 * list is registered with the helper as the above view. Every setContentView overload ends in the
 * three-argument one, and setBehindContentView hands a second view to the helper.
 */
package com.slidingmenu.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SlidingListActivity extends ListActivity {
	private SlidingActivityHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SlidingActivityHelper(this);
		helper.onCreate(savedInstanceState);
		// This runs after helper.onCreate, so setContentView already has a helper to register the
		// list with.
		ListView lv = new ListView(this);
		// ListActivity finds its list by android.R.id.list, so the generated ListView must carry
		// that id.
		lv.setId(android.R.id.list);
		setContentView(lv);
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
		// Only a key the helper leaves unhandled reaches ListActivity.onKeyUp.
		return !handled ? super.onKeyUp(keyCode, event) : handled;
	}

}
