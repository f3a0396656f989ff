/*
 * Lays out its children side by side as full-width screens and moves between them by dragging or
 * flinging horizontally. onInterceptTouchEvent takes over a gesture once the finger moves past
 * touchSlop, onTouchEvent then drags the content with scrollBy and on release picks the next,
 * previous or nearest screen. scrollToScreen animates with the Scroller, which computeScroll
 * advances frame by frame, and reports each screen change to the IntPairCallback listeners. Both
 * measure specs must be EXACTLY, and curScreen decides the scroll offset set after each measure.
 */
package com.quaranor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.quaranor.tabs.IntPairCallback;

import java.util.Iterator;
import java.util.Vector;

public class ScrollLayout extends ViewGroup {

    /**
     * Obtained on the first touch event and recycled on finger up.
     */
    private VelocityTracker velocityTracker = null;

    /**
     * Holds IntPairCallback objects that scrollToScreen notifies with the old and new screen
     * indexes.
     */
    private Vector listeners;

    private Scroller scroller;

    private int defaultScreen = 0;
    private int curScreen;
    private int touchSlop;

    /**
     * Last finger x used to compute drag distance; shared by the intercept and touch handlers.
     */
    private float lastX;

    /**
     * 0 means idle and 1 means a horizontal drag owned by this layout.
     */
    private int touchState = 0;

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scroller = new Scroller(context);
        this.curScreen = defaultScreen;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Adds 150 to the platform's scaled touch slop, so a horizontal move must travel that much
        // further before the layout takes the gesture from its children.
        this.touchSlop = (configuration.getScaledTouchSlop() + 150);
        listeners = new Vector();
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Places each visible child to the right of the previous one starting at x 0; GONE children
     * take no space.
     */
    @Override
    protected void onLayout(boolean changed, int par1, int par2, int par3,
            int par4) {
        int childNum = getChildCount();
        int childLeft = 0;
        for (int i = 0; i < childNum; i++) {
            View localView = getChildAt(i);
            if (localView.getVisibility() != View.GONE) {
                int childWidth = localView.getMeasuredWidth();
                localView.layout(childLeft, 0, childLeft + childWidth,
                        localView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

    }

    /**
     * Every child gets the parent's own specs, so each is one screen wide; scrolling to curScreen
     * afterwards keeps the current screen in view after a resize, e.g. width 720 and screen 2 give
     * scroll x 1440.
     */
    @Override
    protected void onMeasure(int par1, int par2) {
        super.onMeasure(par1, par2);
        int screenWidth = MeasureSpec.getSize(par1);
        if (MeasureSpec.getMode(par1) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        if (MeasureSpec.getMode(par2) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only can run at EXACTLY mode!");
        }
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View localView = getChildAt(i);
            localView.measure(par1, par2);
        }
        scrollTo(screenWidth * curScreen, 0);
    }

    /**
     * Rounds to the screen whose centre is nearest; with width 480, scroll x 700 gives
     * (700+240)/480 = 1 and scroll x 730 gives 2.
     */
    public void snapToDestination() {
        int screenWidth = getWidth();
        int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        scrollToScreen(destScreen);

    }

    /**
     * Clamps the target to a valid child index and animates only if not already there, with a
     * duration of twice the distance, e.g. 480 pixels takes 960 ms.
     */
    public void scrollToScreen(int whichScreen) {
        int oldCurScreen = curScreen;
        int destScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (getScrollX() != (getWidth() * destScreen)) {
            int delta = getWidth() * destScreen - getScrollX();

            this.scroller.startScroll(getScrollX(), 0, delta, 0,
                    Math.abs(delta) * 2);
            this.curScreen = destScreen;
            invalidate();
        }
        // Listeners are called even when no scroll was needed.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            IntPairCallback listener = (IntPairCallback) iterator.next();
            listener.accept(oldCurScreen, destScreen);
        }
    }

    /**
     * Jumps to the clamped screen at once with no animation and no listener calls.
     */
    public void setToScreen(int targetScreen) {
        curScreen = Math.max(0, Math.min(targetScreen, getChildCount() - 1));
        scrollTo(curScreen * getWidth(), 0);
    }

    public int getCurScreen() {
        return curScreen;
    }

    /**
     * Called during drawing; while the Scroller runs it moves the view to the next offset and asks
     * for another frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(paramMotionEvent);
        int action = paramMotionEvent.getAction();
        float scrollX = paramMotionEvent.getX();
        switch (action) {
        case 0:
            // A new touch stops any running animation so the finger takes over from the current
            // offset.
            if (!scroller.isFinished())
                scroller.abortAnimation();
            lastX = scrollX;
            break;
        case 1:
            VelocityTracker localVelocityTracker = this.velocityTracker;
            localVelocityTracker.computeCurrentVelocity(1000);
            int vx = (int) localVelocityTracker.getXVelocity();
            // At 1000 ms units a fling faster than 400 pixels per second to the right goes back a
            // screen, one to the left goes forward, otherwise it snaps to the nearest screen.
            if (vx > 400 && curScreen > 0) {
                scrollToScreen(curScreen - 1);
            } else if (vx < -400 && curScreen < getChildCount() - 1) {
                scrollToScreen(curScreen + 1);
            } else {
                snapToDestination();
            }
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;

            }
            touchState = 0;
            break;
        case 2:
            // A finger moving left gives a positive delta and scrolls the content right.
            int detlaX = (int) (lastX - scrollX);
            if (canScroll(detlaX)) {
                // lastX advances only when the move is applied, so a blocked move at an edge is
                // counted again on the next event.
                lastX = scrollX;
                scrollBy(detlaX, 0);
            }
            break;
        case 3:
            touchState = 0;
            break;
        }
        return true;
    }

    /**
     * Blocks dragging left of the first screen and right of the last; for 3 screens of width 480
     * the right limit is scroll x 960.
     */
    private boolean canScroll(int delta) {

        int screenOfRight = getChildCount() - 1;
        int currentLeft = getScrollX();
        int maxRight = screenOfRight * getWidth();

        return !(currentLeft <= 0 && delta < 0)
                && !(currentLeft >= maxRight && delta > 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Once a drag is under way every move is taken without checking the slop again.
        if ((action == 2) && (touchState != 0)) {
            return true;
        }
        float x = event.getX();
        switch (action) {
        case 0:
            lastX = x;
            // A touch that lands during an animation is taken at once, so the user can catch the
            // moving screens.
            touchState = scroller.isFinished() ? 0 : 1;
            break;
        case 2:
            int deltaX = (int) Math.abs(lastX - x);
            if (deltaX > touchSlop) {
                touchState = 1;
            }
            break;
        case 1:
        case 3:
            touchState = 0;
            break;
        }

        return touchState != 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        long drawingTime = getDrawingTime();

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            drawChild(canvas, child, drawingTime);
        }
        // Draws each child itself and then calls the superclass draw as well.
        super.dispatchDraw(canvas);
    }
}
