/*
 * Moves an indicator image between tab positions when a ViewPager selects a page. Each position's
 * offset is the position times pageWidth, for positions 0 to 3. A selection animates from the old
 * offset to the new one over 300 ms and keeps the end state. It also reports the new position to
 * the PositionListener and records it as the start for the next move.
 */
package com.quaranor.tabs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TabIndicator implements ViewPager.OnPageChangeListener {
	private ImageView indicator;

	public PositionListener listener;

	/**
	 * Horizontal step in pixels between adjacent positions, set from the screen width in the
	 * constructor and replaceable through setPageWidth.
	 */
	private int pageWidth = 0;

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	/**
	 * Last selected position, used as the start offset of the next animation.
	 */
	private int currentPosition = 0;

	public TabIndicator(PositionListener listener, ImageView indicator,
			Activity activity, int count) {
		this.listener = listener;
		this.indicator = indicator;

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Integer division: a 1080-pixel-wide screen with count 2 gives 540.
		pageWidth = screenW / count;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		Animation animation = null;
		// Example: with pageWidth 540, moving from 0 to 1 animates from 0 to 540 pixels, and
		// moving back animates from 540 to 0.
		switch (position) {
		case 0:
			if (currentPosition == 1) {
				animation = new TranslateAnimation(pageWidth, 0, 0, 0);
			} else if (currentPosition == 2) {
				animation = new TranslateAnimation(pageWidth * 2, 0, 0, 0);
			} else if (currentPosition == 3) {
				animation = new TranslateAnimation(pageWidth * 3, 0, 0, 0);
			}
			break;

		case 1:
			if (currentPosition == 0) {
				animation = new TranslateAnimation(0, pageWidth, 0, 0);
			} else if (currentPosition == 2) {
				animation = new TranslateAnimation(pageWidth * 2, pageWidth, 0,
						0);
			} else if (currentPosition == 3) {
				animation = new TranslateAnimation(pageWidth * 3, pageWidth, 0,
						0);
			}
			break;
		case 2:
			if (currentPosition == 0) {
				animation = new TranslateAnimation(0, pageWidth * 2, 0, 0);
			} else if (currentPosition == 1) {
				animation = new TranslateAnimation(pageWidth, pageWidth * 2, 0,
						0);
			} else if (currentPosition == 3) {
				animation = new TranslateAnimation(pageWidth * 3,
						pageWidth * 2, 0, 0);
			}
			break;

		case 3:
			if (currentPosition == 0) {
				animation = new TranslateAnimation(0, pageWidth * 3, 0, 0);
			} else if (currentPosition == 1) {
				animation = new TranslateAnimation(pageWidth, pageWidth * 3, 0,
						0);
			} else if (currentPosition == 2) {
				animation = new TranslateAnimation(pageWidth * 2,
						pageWidth * 3, 0, 0);
			}
			break;

		default:
			break;
		}
		// The listener is told before currentPosition is updated.
		listener.selectTab(position);
		currentPosition = position;
		// FillAfter keeps the image drawn at the end offset, because a translate animation does
		// not move the view itself.
		animation.setFillAfter(true);
		animation.setDuration(300);
		indicator.startAnimation(animation);
	}

}
