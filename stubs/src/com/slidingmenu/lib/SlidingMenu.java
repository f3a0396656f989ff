// Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu (left and right menus behind a sliding content view).
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quaranor.job1001.listener.ResultCallback;

/**
 * Lays the menu (left) and the secondary menu (right) behind the content. Showing a menu moves the
 * content aside by the menu width and makes that menu visible; a tap on the uncovered content
 * strip shows the content again. No drag or animation.
 */
public class SlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;

	private View content;
	private View menu;
	private View secondaryMenu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int showing = SHOWING_CONTENT;
	private int behindOffset = 0;
	private int shadowWidth = 0;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private ResultCallback taskCallBack;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		// last child: drawn over the menus
		addView(view);
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(view, 0);
		updateMenus();
	}

	public void setSecondaryMenu(int layoutRes) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutRes, null));
	}

	public void setSecondaryMenu(View view) {
		if (secondaryMenu != null) {
			removeView(secondaryMenu);
		}
		secondaryMenu = view;
		addView(view, menu == null ? 0 : 1);
		updateMenus();
	}

	public void setMode(int mode) {
		// This stub does not check the value, while SlidingMenu throws IllegalStateException for a
		// mode other than LEFT, RIGHT or LEFT_RIGHT.
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		// This stub stores the value but never reads it, so it changes no touch handling; in
		// SlidingMenu it sets where on the content a drag can open a menu.
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/**
	 * Width of the content strip left uncovered while a menu is showing.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/**
	 * The callback hears 1 when the menu opens and 2 when the secondary menu opens.
	 */
	public void setTaskCallBack(ResultCallback callback) {
		taskCallBack = callback;
	}

	public void showContent() {
		show(SHOWING_CONTENT);
	}

	public void showMenu() {
		if (menu != null && mode != RIGHT) {
			show(SHOWING_MENU);
		}
	}

	public void showSecondaryMenu() {
		if (secondaryMenu != null && mode == LEFT_RIGHT) {
			show(SHOWING_SECONDARY);
		}
	}

	public boolean isMenuShowing() {
		return showing != SHOWING_CONTENT;
	}

	private void show(int which) {
		if (showing == which) {
			return;
		}
		showing = which;
		updateMenus();
		requestLayout();
		invalidate();
		if (taskCallBack != null && which != SHOWING_CONTENT) {
			taskCallBack.onResult(true, Integer.valueOf(which));
		}
	}

	private void updateMenus() {
		if (menu != null) {
			menu.setVisibility(showing == SHOWING_MENU ? VISIBLE : INVISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(showing == SHOWING_SECONDARY ? VISIBLE : INVISIBLE);
		}
	}

	private int menuWidth(int width) {
		return Math.max(0, width - behindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int contentWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int menuWidth = MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(contentWidth, childHeight);
		}
		if (menu != null) {
			menu.measure(menuWidth, childHeight);
		}
		if (secondaryMenu != null) {
			secondaryMenu.measure(menuWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = menuWidth(width);
		if (menu != null) {
			menu.layout(0, 0, menuWidth, height);
		}
		if (secondaryMenu != null) {
			secondaryMenu.layout(width - menuWidth, 0, width, height);
		}
		if (content != null) {
			int left = contentLeft(menuWidth);
			content.layout(left, 0, left + width, height);
		}
	}

	private int contentLeft(int menuWidth) {
		switch (showing) {
		case SHOWING_MENU:
			return menuWidth;
		case SHOWING_SECONDARY:
			return -menuWidth;
		default:
			return 0;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (content == null || shadowWidth <= 0) {
			return;
		}
		if (showing == SHOWING_MENU && shadow != null) {
			shadow.setBounds(content.getLeft() - shadowWidth, 0, content.getLeft(), getHeight());
			shadow.draw(canvas);
		} else if (showing == SHOWING_SECONDARY && secondaryShadow != null) {
			secondaryShadow.setBounds(content.getRight(), 0, content.getRight() + shadowWidth, getHeight());
			secondaryShadow.draw(canvas);
		}
	}

	private boolean onContent(MotionEvent ev) {
		return content != null && ev.getX() >= content.getLeft() && ev.getX() < content.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a menu is showing, the uncovered content strip only closes the menu.
		return isMenuShowing() && onContent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isMenuShowing() || !onContent(ev)) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
