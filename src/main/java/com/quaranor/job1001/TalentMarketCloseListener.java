/*
 * Close button that finishes the talent market screen it was built with.
 */
package com.quaranor.job1001;

import android.view.View;

class TalentMarketCloseListener implements View.OnClickListener {
	final TalentMarketActivity activity;

	TalentMarketCloseListener(TalentMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
