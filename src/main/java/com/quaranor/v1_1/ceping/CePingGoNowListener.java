/*
 * Handles the "go now" button of the finish dialog. It cancels the countdown so onFinish cannot
 * open the answer page a second time, then opens it at once.
 */
package com.quaranor.v1_1.ceping;

import android.content.DialogInterface;

class CePingGoNowListener implements DialogInterface.OnClickListener {

	final CePingDetailActivity activity;
	
	CePingGoNowListener(CePingDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if(this.activity.countdownTimer != null){
			this.activity.countdownTimer.cancel();
			}
			this.activity.openAnswerPage();
	}

}
