/*
 * Gesture handler for ImageScrollView: drags move the view by the drag distance while within its
 * content, fast horizontal flings jump one screen with wraparound, and single taps go to the
 * view's clickListener. It reads and writes the view's currentScreenIndex, flinging and
 * clickListener fields directly.
 */
package com.quaranor.view.scrollImage;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class ScrollGestureListener implements GestureDetector.OnGestureListener {
    private final Context context;
    private final ImageScrollView scrollView;

    ScrollGestureListener(ImageScrollView scrollView, Context context) {
        this.scrollView = scrollView;
        this.context = context;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        final float velocity = Math
                .abs(velocityX);
        // Only horizontal speed counts, and it must exceed the platform's minimum fling velocity
        // for this device.
        final int standard = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        if (velocity > standard) {
            // Positive velocityX goes to the previous screen; adding the child count before the
            // modulo wraps index 0 to the last, e.g. 4 children: (0-1+4)%4 = 3.
            if (velocityX > 0 && scrollView.currentScreenIndex >= 0) {
                scrollView.flinging = true;
                scrollView.scrollToScreen((scrollView.currentScreenIndex - 1 + scrollView.getChildCount()) % scrollView.getChildCount());
            } else if (velocityX < 0 && scrollView.currentScreenIndex <= scrollView.getChildCount() - 1) {
                scrollView.flinging = true;
                // Negative velocityX goes to the next screen, the last wrapping to 0, e.g.
                // (3+1+4)%4 = 0.
                scrollView.scrollToScreen((scrollView.currentScreenIndex + 1 + scrollView
                        .getChildCount()) % scrollView.getChildCount());
            }
        }

        // The fling counts as consumed even when it is below the threshold.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // distanceX is previous minus current position; dragging is allowed only while scrollX is
        // below the last screen's start or above 0, e.g. width 480 and 3 children gives a limit of
        // 960.
        if ((distanceX > 0 && scrollView.getScrollX() < scrollView.getWidth()
                * (scrollView.getChildCount() - 1))
                || (distanceX < 0 && scrollView.getScrollX() > 0)) {
            scrollView.scrollBy((int) distanceX, 0);
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap reaches clickListener only when one is set, and it is still reported as not
        // consumed.
        if (scrollView.clickListener != null)
            scrollView.clickListener.onClick(scrollView);

        return false;
    }
}
