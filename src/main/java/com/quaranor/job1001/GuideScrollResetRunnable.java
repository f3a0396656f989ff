/*
 * Runnable that scrolls the guide detail screen's scroll view back to its top-left corner.
 */
package com.quaranor.job1001;

class GuideScrollResetRunnable implements Runnable {
	final EGGuideDetailActivity activity;

	GuideScrollResetRunnable(EGGuideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, 0);
	}
}
