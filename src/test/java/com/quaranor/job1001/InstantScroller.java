/*
 * Tests that install this as a shadow get a Scroller whose startScroll forwards every argument to
 * the real method except the duration, which becomes zero.
 */
package com.quaranor.job1001;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test shadow: a Scroller that ends at once. The paused test clock stands still while the looper
 * idles, so a scroll driven by post(this) (PullDownView.ScrollRunner) would never finish; with no
 * duration it takes its whole distance in one step.
 */
@Implements(Scroller.class)
public class InstantScroller {
	/**
	 * The Scroller this shadow is attached to, on which the real startScroll is called.
	 */
	@RealObject
	private Scroller real;

	@Implementation
	protected void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The reflector reaches Scroller's own startScroll rather than this shadow method, so the
		// call does not loop back into itself.
		reflector(ScrollerReflector.class, real).startScroll(startX, startY, dx, dy, 0);
	}

	@ForType(Scroller.class)
	interface ScrollerReflector {
		@Direct
		void startScroll(int startX, int startY, int dx, int dy, int duration);
	}
}
