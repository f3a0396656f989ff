/*
 * Runnable that jumps the guide detail scroll view to position 0, 0.
 */
package com.quaranor.job1001;

class GuideScrollRunnable implements Runnable {
	final EGGuideDetailActivity activity;

	GuideScrollRunnable(EGGuideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, 0);
	}
}
