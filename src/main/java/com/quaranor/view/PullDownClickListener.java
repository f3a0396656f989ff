/*
 * Starts loading more on click only while pullDownView is not already loading, so repeated taps do
 * not start overlapping loads.
 */
package com.quaranor.view;

import android.view.View;

class PullDownClickListener implements android.view.View.OnClickListener {

    final PullDownView pullDownView;

    PullDownClickListener(PullDownView instance) {
        pullDownView = instance;
    }

    @Override
    public void onClick(View v) {
        if (!pullDownView.loadingMore) {
            pullDownView.startLoadMore();
        }
    }
}
