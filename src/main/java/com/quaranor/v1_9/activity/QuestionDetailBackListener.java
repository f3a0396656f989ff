/*
 * Finishes the QuestionDetailActivity given at construction when the view it listens to is
 * clicked.
 */
package com.quaranor.v1_9.activity;

import android.view.View;

class QuestionDetailBackListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    QuestionDetailBackListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
