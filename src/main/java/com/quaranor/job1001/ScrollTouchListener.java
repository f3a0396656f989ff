/*
 * Lets horizontal drags inside GraduateDetailActivity's scroll view reach child views: a down
 * event records the x position in activity.weight, each move compares against it, and an up event
 * lets the scroll view intercept again.
 */
package com.quaranor.job1001;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class ScrollTouchListener
	implements View.OnTouchListener
{

	ScrollTouchListener(GraduateDetailActivity activity, ScrollView scrollView)
	{
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case 0: // '\0'
			activity.weight = event.getX();
			break;

		case 2: // '\002'
			// A horizontal move of more than 20px keeps the scroll view from taking the gesture
			float weight2 = event.getX();
			// For example, down at x 100 then a move to x 125 differs by 25, so interception stays
			// blocked until the up event even if later moves are small.
			if (Math.abs(weight2 - activity.weight) > 20F)
				scrollView.requestDisallowInterceptTouchEvent(true);
			activity.weight = weight2;
			break;

		case 1: // '\001'
			scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}

	final GraduateDetailActivity activity;
	private final ScrollView scrollView;
}
