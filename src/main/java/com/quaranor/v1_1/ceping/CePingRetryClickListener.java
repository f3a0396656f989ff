/*
 * Retries a failed result load. It restores the loading content, hides the error panel and reruns
 * loadCePingResult with the activity's stored ids and callback. A new failure shows the retry
 * panel again with a new listener.
 */
package com.quaranor.v1_1.ceping;

import android.view.View;
import android.widget.LinearLayout;

class CePingRetryClickListener implements View.OnClickListener {

	final CePingAnswerActivity activity;
	private final LinearLayout contentLayout;
	private final LinearLayout expressionLayout;
	
	CePingRetryClickListener(CePingAnswerActivity activity, LinearLayout contentLayout, LinearLayout expressionLayout) {
		this.activity = activity;
		this.contentLayout = contentLayout;
		this.expressionLayout = expressionLayout;
	}
	
	@Override
	public void onClick(View v) {
		
		this.contentLayout.setVisibility(View.VISIBLE);
		this.expressionLayout.setVisibility(View.INVISIBLE);
		this.activity.resultLoader.loadCePingResult(this.activity.userId, this.activity.testId, this.activity.resultListener);
	}

}
