/*
 * Finishes the TradeChoseActivity given at construction when the view it listens to is clicked,
 * without setting a result.
 */
package com.quaranor.v1_9.activity;

import android.view.View;

class TradeChoseBackListener implements View.OnClickListener {
    final TradeChoseActivity activity;

    TradeChoseBackListener(TradeChoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
