/*
 * Runnable that moves the owning ImageScrollView to the next screen, wrapping from the last back
 * to 0, then posts the view's scrollTask again after scrollDelay.
 */
package com.quaranor.view.scrollImage;

class AutoScrollTask implements Runnable {
    private final ImageScrollView scrollView;

    AutoScrollTask(ImageScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollToScreen((scrollView.currentScreenIndex + 1) % scrollView.getChildCount());
        scrollView.handler.postDelayed(scrollView.scrollTask, scrollView.scrollDelay);
    }
}
