/*
 * Runs once per timer period and turns HomepageView's remaining time into hour, minute and second
 * strings. It posts them with the countdown text and an alert title to the home page handler. It
 * reads and decreases the periodMillis field that HomepageView shares with it.
 */
package com.quaranor.fragment.view;

import android.content.res.Resources;
import android.os.Bundle;

import com.quaranor.job1001.R;

import java.util.TimerTask;

/**
 * Per-second countdown tick: sends the remaining time to the home page handler and counts down
 * one second.
 */
class CountdownTickTask extends TimerTask {

    final HomepageView homepage;
    private final Resources resources;

    CountdownTickTask(HomepageView homepage, Resources resources) {
        this.homepage = homepage;
        this.resources = resources;
    }

    @Override
    public void run() {
        // The seconds are taken before the decrease, so the first tick shows the full starting
        // time. For example, 3725000 ms gives 3725 seconds: hour 1, minute 2, second 5.
        long seconds = homepage.periodMillis / 1000;
        homepage.periodMillis -= 1000;
        Bundle bundle = new Bundle();
        bundle.putString("hour", String.valueOf(seconds / 3600));
        bundle.putString("minute", String.valueOf(seconds % 3600 / 60));
        bundle.putString("second", String.valueOf(seconds % 60));
        bundle.putString("cname", homepage.countdownText);
        // Graduate year 0 marks a presentation, as in HomepageView.startCountdown().
        bundle.putString("alert", resources.getString(homepage.remindRecord.getGraduateYear() == 0
                ? R.string.xjh_remind_title : R.string.zph_remind_title));
        // The bundle goes to the home page handler as the message object, so the handler updates
        // the screen on its own thread.
        homepage.handler.obtainMessage(4097, bundle).sendToTarget();
    }
}
