/*
 * Reacts to every result the same way, whatever success and msg hold: if the
 * ExpertQuestionListActivity's loadingDialog exists, it is dismissed and the pull-down view's
 * refresh and footer views are made visible; with no dialog nothing changes.
 */
package com.quaranor.v1_9.activity;

import android.view.View;

import com.quaranor.job1001.listener.ResultCallback;

class ExpertQuestionListCallback implements ResultCallback {
    final ExpertQuestionListActivity activity;

    ExpertQuestionListCallback(ExpertQuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object msg) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.pullDownView.getRefreshView().setVisibility(View.VISIBLE);
            activity.pullDownView.getFooterView().setVisibility(View.VISIBLE);
        }
    }
}
