/*
 * Carries the Sliding activities through their setup. onCreate inflates the SlidingMenu, and the
 * activity then registers its content view and its behind view, the latter becoming the menu.
 * onPostCreate moves either the whole decor child or just the content view into the menu and gives
 * the moved view the theme's window background. The calls must follow that order: onCreate first,
 * both views next, then onPostCreate, after which the action bar setting is fixed.
 */
package com.slidingmenu.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaranor.job1001.R;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Shared helper for the Sliding activities: it holds the menu view, the content view and the
 * behind view.
 */
public class SlidingActivityHelper {
	private Activity activity;

	private SlidingMenu slidingMenu;
	private View viewAbove;
	private View viewBehind;

	/**
	 * Not changed in this class, so registerAboveContentView always records the view it is given.
	 */
	private boolean keepAboveView = false;
	/**
	 * Set once at the start of onPostCreate; from then on setSlidingActionBarEnabled throws.
	 */
	private boolean postCreated = false;
	private boolean slidingActionBarEnabled = true;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle bundle) {
		// Must run before setBehindContentView, which hands its view to this menu.
		slidingMenu = (SlidingMenu) LayoutInflater.from(activity).inflate(R.layout.slidingmenumain, null);
	}

	/**
	 * Both the content view and the behind view must be set before this runs. After it,
	 * setSlidingActionBarEnabled throws.
	 */
	public void onPostCreate(Bundle bundle) {
		if (viewBehind == null || viewAbove == null) {
			throw new IllegalStateException("Both setBehindContentView must be called "
					+ "in onCreate in addition to setContentView.");
		}
		postCreated = true;

		TypedArray typedArray = activity.getTheme().obtainStyledAttributes(
				new int[] {android.R.attr.windowBackground });
		// Yields 0 when the theme sets no windowBackground resource.
		int background = typedArray.getResourceId(0, 0);
		// A TypedArray must be recycled after use, so it is released once the id is read.
		typedArray.recycle();

		// When slidingActionBarEnabled is true, the whole decor child, title area included, moves
		// into the menu. Otherwise only the content view is moved.
		if (slidingActionBarEnabled) {
			// move the decor view's content into the sliding menu
			ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
			ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
			// The moved view gets the theme windowBackground, because it no longer sits directly
			// on the window.
			decorChild.setBackgroundResource(background);
			decor.removeView(decorChild);
			// The decor child is removed before setContent, since a view can have only one parent.
			slidingMenu.setContent(decorChild);
			decor.addView(slidingMenu);
		} else {
			// take the content view out of the view hierarchy
			ViewGroup parent = (ViewGroup) viewAbove.getParent();
			if (parent != null) {
				parent.removeView(viewAbove);
			}

			// give the content view the window background if it has none
			if (viewAbove.getBackground() == null) {
				viewAbove.setBackgroundResource(background);
			}

			// put the content view in the sliding menu as the content
			slidingMenu.setContent(viewAbove);

			// The menu takes the content view's place in its former parent and fills that parent.
			parent.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}

		// The activity starts with the content showing and the menu closed.
		showContent();
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
		// slidingActionBarEnabled can only change before onPostCreate has run.
		if (postCreated) {
			throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
		}
		this.slidingActionBarEnabled = enabled;
	}

	/**
	 * Returns null while the menu is not yet inflated or holds no such view.
	 */
	public View findViewById(int id) {
		if (slidingMenu != null) {
			// Only the menu's own hierarchy is searched; a null result lets the caller fall back
			// to its own lookup.
			final View r = slidingMenu.findViewById(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	public void onSaveInstanceState(Bundle outState) {
		// Saved under menuOpen; nothing in this class reads it back.
		outState.putBoolean("menuOpen", slidingMenu.isMenuShowing());
	}

	public void registerAboveContentView(View view, ViewGroup.LayoutParams layoutParams) {
		if (!keepAboveView) {
			viewAbove = view;
		}
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// Kept as well as passed to the menu, because onPostCreate checks that it was set.
		viewBehind = view;
		slidingMenu.setMenu(viewBehind);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key counts as handled only while a menu is showing; other keys are never
			// handled here.
			return slidingMenu.isMenuShowing();
		} else {
			return false;
		}
	}

}
