package com.quaranor.v1_9.activity;

import android.view.View;

/**
 * The back button closes the "my follows" page.
 */
class MyAttendBackListener implements View.OnClickListener {
    final MyAttendActivity activity;

    MyAttendBackListener(MyAttendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
