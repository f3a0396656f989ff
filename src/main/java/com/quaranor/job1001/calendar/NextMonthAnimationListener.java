/*
 * Moves CalendarLayout's calendar view forward one month when an animation ends. It marks the
 * layout as animating from the animation's start until that move is done.
 */
package com.quaranor.job1001.calendar;

import android.view.animation.Animation;

class NextMonthAnimationListener implements Animation.AnimationListener
{ 
    final CalendarLayout layout;

    NextMonthAnimationListener(CalendarLayout calendarLayout)
    {
    	layout = calendarLayout;
    }

    public void onAnimationEnd(Animation animation)
    {
        // The month changes only after the animation finishes. The flag is cleared only after
        // nextMonth has rebuilt and notified.
        layout.calendarView.nextMonth();
        layout.animating = false;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        layout.animating = true;
    }
}
