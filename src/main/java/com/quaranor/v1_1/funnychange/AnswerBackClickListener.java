/*
 * Click handler that finishes the answer screen it was given, used by that screen's back button.
 */
package com.quaranor.v1_1.funnychange;

import android.view.View;

class AnswerBackClickListener implements View.OnClickListener {

	final FunnyChangeAnswer answer;

	AnswerBackClickListener(FunnyChangeAnswer a) {
		answer = a;
	}

	@Override
	public void onClick(View v) {
		answer.finish();
	}
}
