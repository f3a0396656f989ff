/*
 * Finds its CalendarView child once inflation ends, and starts a slide-out animation on that child
 * for each step forward or back, unless one is already running.
 */
package com.quaranor.job1001.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.quaranor.job1001.R;

/**
 * Holds a CalendarView and changes its month behind a slide animation; the month changes when the
 * animation ends (Next/PrevMonthAnimationListener).
 */
public class CalendarLayout extends FrameLayout {
	CalendarView calendarView;
	/**
	 * While true, both show methods do nothing, so a month step cannot start during another.
	 */
	boolean animating = false;

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are CalendarViews the last one is kept; with none, calendarView
		// stays null.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof CalendarView) {
				calendarView = (CalendarView) getChildAt(i);
			}
		}
	}

	public void showNextMonth() {
		if (!animating) {
			// The next month slides the current one out to the left; the previous month uses the
			// matching right-hand animation.
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out);
			animation.setAnimationListener(new NextMonthAnimationListener(this));
			calendarView.startAnimation(animation);
		}
	}

	public void showPreviousMonth() {
		if (!animating) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
			animation.setAnimationListener(new PrevMonthAnimationListener(this));
			calendarView.startAnimation(animation);
		}
	}
}
