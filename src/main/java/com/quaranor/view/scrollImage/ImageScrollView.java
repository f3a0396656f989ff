/*
 * Lays its children side by side, each one view width wide, and shows one of them at a time by
 * moving the scroll offset. Touch goes to a GestureDetector with ScrollGestureListener. On
 * release, a drag with no fling snaps to the nearest screen. scrollToScreen clamps the index,
 * animates the move with a Scroller, records the index and notifies the listener, and
 * computeScroll advances that animation frame by frame. Auto scroll reposts AutoScrollTask on the
 * handler every scrollDelay milliseconds.
 */
package com.quaranor.view.scrollImage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of images, one screen wide each: drag and fling through ScrollGestureListener,
 * optional auto scroll through AutoScrollTask, and a callback each time a screen is chosen.
 */
public class ImageScrollView extends ViewGroup {

	public interface ScrollToScreenListener {
		void onScrollToScreen(int whichScreen);
	}

	/**
	 * Screen last chosen by scrollToScreen; onLayout uses it to restore the offset after a size
	 * change.
	 */
	int currentScreenIndex = 0;
	/**
	 * While true, a finger lift skips the snap; every up or cancel resets it.
	 */
	boolean flinging = false;
	/**
	 * Milliseconds between auto scroll steps, set by startAutoScroll.
	 */
	long scrollDelay = 0;
	/**
	 * Main-thread handler that runs scrollTask; removing its callbacks is the only way to stop
	 * auto scroll.
	 */
	Handler handler = new Handler();
	Runnable scrollTask = new AutoScrollTask(this);
	View.OnClickListener clickListener;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private ScrollToScreenListener scrollToScreenListener;

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this, context));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Example: with a width of 480, child 2 spans 960 to 1440. Every child also gets the
			// parent's full height.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (scroller.isFinished()) {
			// Only when no animation is running, so a re-layout in mid-scroll does not jump ahead
			// of the Scroller.
			scrollTo(currentScreenIndex * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Called on each redraw; it keeps posting invalidates until the Scroller reports the move
		// finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A fling already chose its screen; a plain drag snaps to the nearest one.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (!flinging) {
				snapToDestination();
			}
			flinging = false;
		}
		return true;
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Adding half a width rounds to the nearest screen: with width 480 and scroll 700,
			// (700 + 240) / 480 gives screen 1. A width of 0 before layout skips the snap.
			scrollToScreen((getScrollX() + width / 2) / width);
		}
	}

	public void scrollToScreen(int whichScreen) {
		// Out-of-range requests go to the first or last screen; with no children, count - 1 is -1
		// and the max turns it into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// Duration equals distance in pixels, so a 480-pixel move takes 480 ms and a zero move
		// ends at once.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		// The index and the listener are updated as the animation starts, not when it ends.
		currentScreenIndex = whichScreen;
		invalidate();
		if (scrollToScreenListener != null) {
			scrollToScreenListener.onScrollToScreen(whichScreen);
		}
	}

	public void setScrollToScreenCallback(ScrollToScreenListener listener) {
		this.scrollToScreenListener = listener;
	}

	/**
	 * Moves one screen forward every delay milliseconds, wrapping after the last one.
	 */
	public void startAutoScroll(int delay) {
		scrollDelay = delay;
		// Removing before posting leaves a single pending task, even if startAutoScroll is called
		// repeatedly.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, scrollDelay);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	public void setClickListener(View.OnClickListener l) {
		this.clickListener = l;
	}
}
