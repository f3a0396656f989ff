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
public class a_2 {
	private Activity a;

	private SlidingMenu b;
	private View c;
	private View d;

	private boolean e = false;
	private boolean f = false;
	private boolean g = true;

	public a_2(Activity activity) {
		this.a = activity;
	}

	public void onCreate(Bundle bundle) {
		b = (SlidingMenu) LayoutInflater.from(a).inflate(R.layout.slidingmenumain, null);
	}

	/**
	 * Both the content view and the behind view must be set before this runs. After it,
	 * setSlidingActionBarEnabled throws.
	 */
	public void onPostCreate(Bundle bundle) {
		if (d == null || c == null) {
			throw new IllegalStateException("Both setBehindContentView must be called "
					+ "in onCreate in addition to setContentView.");
		}
		f = true;

		TypedArray typedArray = a.getTheme().obtainStyledAttributes(
				new int[] {android.R.attr.windowBackground });
		int background = typedArray.getResourceId(0, 0);
		typedArray.recycle();

		// When g is true, the whole decor child, title area included, moves into the menu.
		// Otherwise only the content view is moved.
		if (g) {
			// move the decor view's content into the sliding menu
			ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
			ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
			// The moved view gets the theme windowBackground, because it no longer sits directly
			// on the window.
			decorChild.setBackgroundResource(background);
			decor.removeView(decorChild);
			b.setContent(decorChild);
			decor.addView(b);
		} else {
			// take the content view out of the view hierarchy
			ViewGroup parent = (ViewGroup) c.getParent();
			if (parent != null) {
				parent.removeView(c);
			}

			// give the content view the window background if it has none
			if (c.getBackground() == null) {
				c.setBackgroundResource(background);
			}

			// put the content view in the sliding menu as the content
			b.setContent(c);

			parent.addView(b, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}

		showContent();
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
		// g can only change before b(Bundle) has run.
		if (f) {
			throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
		}
		this.g = enabled;
	}

	/**
	 * Returns null while the menu is not yet inflated or holds no such view.
	 */
	public View findViewById(int id) {
		if (b != null) {
			final View r = b.findViewById(id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("menuOpen", b.isMenuShowing());
	}

	public void registerAboveContentView(View view, ViewGroup.LayoutParams layoutParams) {
		if (!e) {
			c = view;
		}
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		d = view;
		b.setMenu(d);
	}

	public SlidingMenu getSlidingMenu() {
		return b;
	}

	public void showContent() {
		b.showContent();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key counts as handled only while a menu is showing; other keys are never
			// handled here.
			return b.isMenuShowing();
		} else {
			return false;
		}
	}

}
