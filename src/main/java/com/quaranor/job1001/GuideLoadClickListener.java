/*
 * Load button on the guide detail screen: it shows loading, then starts a new article load task
 * with the activity's current request type and id.
 */
package com.quaranor.job1001;

import android.view.View;

class GuideLoadClickListener implements View.OnClickListener {
	final EGGuideDetailActivity activity;

	GuideLoadClickListener(EGGuideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
		activity.loadTask = activity.new ArticleLoadTask();
		activity.loadTask.execute(activity.requestType, activity.currentId);
	}
}
