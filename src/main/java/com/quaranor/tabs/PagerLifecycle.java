/*
 * Three no-argument hooks named for showing, hiding and resetting.
 */
package com.quaranor.tabs;

public interface PagerLifecycle {
    void onShow();

    void onHide();

    void onReset();
}
