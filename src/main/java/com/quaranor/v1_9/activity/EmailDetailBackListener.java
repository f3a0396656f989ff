/*
 * Finishes the EmailDetailActivity passed to the constructor whenever the view it is attached to
 * is clicked.
 */
package com.quaranor.v1_9.activity;

import android.view.View;

class EmailDetailBackListener implements View.OnClickListener {
    final EmailDetailActivity activity;

    EmailDetailBackListener(EmailDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
