/*
 * Timer task that, when its delay elapses, makes the homepage begin its per-second reminder
 * countdown.
 */
package com.quaranor.fragment.view;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final HomepageView homepage;

    CountdownTask(HomepageView homepage) {
        this.homepage = homepage;
    }

    @Override
    public void run() {
        homepage.startCountdown();
    }
}
