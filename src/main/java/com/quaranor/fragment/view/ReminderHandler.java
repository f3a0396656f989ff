/*
 * Handler held by HomepageView that applies countdown messages to the reminder views, reading the
 * hour, minute, second, company and alert strings from a Bundle carried as the message object.
 */
package com.quaranor.fragment.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ReminderHandler extends Handler {

    final HomepageView homepage;

    ReminderHandler(HomepageView homepage) {
        this.homepage = homepage;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            // countdown tick carrying the remaining time
            case 4097: {
                homepage.remindLayout.setVisibility(View.VISIBLE);
                Bundle localBundle = (Bundle) paramMessage.obj;
                // Each time value arrives as a string and must parse as an integer, or
                // Integer.valueOf throws.
                int i = Integer.valueOf(localBundle.getString("second")).intValue();
                int j = Integer.valueOf(localBundle.getString("hour")).intValue();
                int k = Integer.valueOf(localBundle.getString("minute")).intValue();
                String str = localBundle.getString("cname");
                // With one second or less left, the bar is hidden and both timers stop, so the
                // final second is never displayed: 0, 0, 1 ends the countdown while 0, 0, 2 is
                // still shown.
                if ((j == 0) && (k == 0) && (i <= 1)) {
                    homepage.remindLayout.setVisibility(View.GONE);
                    homepage.cancelTimers();
                } else {
                    homepage.remindAlertText.setText(localBundle.getString("alert"));
                    homepage.remindHourText.setText(String.valueOf(j));
                    homepage.remindMinuteText.setText(String.valueOf(k));
                    homepage.remindSecondText.setText(String.valueOf(i));
                    homepage.remindCompanyText.setText(str);
                }
                break;
            }
            default:
                break;
        }
    }
}
