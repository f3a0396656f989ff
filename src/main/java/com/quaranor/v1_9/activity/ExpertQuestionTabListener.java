/*
 * On click, shows the first layout given to the constructor and sets the second to INVISIBLE, so
 * the hidden one keeps its space, then loads whatever the ExpertQuestionListActivity still lacks.
 */
package com.quaranor.v1_9.activity;

import android.view.View;
import android.widget.LinearLayout;

class ExpertQuestionTabListener implements View.OnClickListener {
    final ExpertQuestionListActivity activity;
    private final LinearLayout shownLayout;
    private final LinearLayout hiddenLayout;

    ExpertQuestionTabListener(ExpertQuestionListActivity activity,
            LinearLayout shownLayout, LinearLayout hiddenLayout) {
        this.activity = activity;
        this.shownLayout = shownLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void onClick(View v) {
        this.shownLayout.setVisibility(View.VISIBLE);
        this.hiddenLayout.setVisibility(View.INVISIBLE);
        // Categories load before any page; only with categoryLoaded true and dataLoaded false is
        // the current pageIndex fetched, and with both true the click only swaps layouts.
        if (!activity.categoryLoaded) {
            activity.categoryAdapter.load();
        } else if (!activity.dataLoaded) {
            activity.loadPage(activity.pageIndex);
        }
    }
}
