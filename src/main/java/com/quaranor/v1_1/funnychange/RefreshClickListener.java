/*
 * Retry handler for the answer screen's error panel. It shows the loading row, hides the panel,
 * and repeats the request with the screen's stored salary, region and callback.
 */
package com.quaranor.v1_1.funnychange;

import android.view.View;
import android.widget.LinearLayout;

class RefreshClickListener implements View.OnClickListener {

	final FunnyChangeAnswer answer;
	/* Loading panel */
	private final LinearLayout layoutError;
	private final LinearLayout layoutLoading;

	RefreshClickListener(FunnyChangeAnswer a, LinearLayout layoutLoading,
			LinearLayout layoutError) {
		answer = a;
		this.layoutLoading = layoutLoading;
		this.layoutError = layoutError;
	}

	@Override
	public void onClick(View v) {
		layoutLoading.setVisibility(View.VISIBLE);
		layoutError.setVisibility(View.INVISIBLE);
		answer.answerLoader.loadAnswers(answer.salaryValue, answer.regionId,
				answer.answerCallback);
	}
}
