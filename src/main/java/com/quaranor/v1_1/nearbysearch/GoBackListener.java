/*
 * Closes the given job list activity by calling finish on it when the attached view is clicked.
 */
package com.quaranor.v1_1.nearbysearch;

import android.view.View;

class GoBackListener implements View.OnClickListener {
    final NearByJobListActivity activity;

    GoBackListener(NearByJobListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
