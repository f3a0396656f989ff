/*
 * Click handler that closes the message detail screen by finishing its activity.
 */
package com.quaranor.job1001;

import android.view.View;

class MsBoxDetailBackListener implements View.OnClickListener {
	final MsBoxDetailActivity activity;

	MsBoxDetailBackListener(MsBoxDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
