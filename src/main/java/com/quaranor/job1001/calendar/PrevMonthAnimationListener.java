/*
 * Moves CalendarLayout's calendar view back one month when an animation ends. It keeps the
 * layout's animating flag true from the animation's start until that move is done.
 */
package com.quaranor.job1001.calendar;

import android.view.animation.Animation;

class PrevMonthAnimationListener implements Animation.AnimationListener 
{
    final CalendarLayout layout;

    PrevMonthAnimationListener(CalendarLayout calendarLayout)
    {
        layout = calendarLayout;
    }

    public void onAnimationEnd(Animation animation)
    {
        // The month changes only after the animation finishes. The flag is cleared only after
        // previousMonth has rebuilt and notified.
        layout.calendarView.previousMonth();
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
