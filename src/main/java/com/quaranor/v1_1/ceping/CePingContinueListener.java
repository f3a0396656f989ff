/*
 * Handles the "continue" button of the resume dialog. It reloads the test through the question
 * loader with "false" as buildTidPid's third argument; the fresh-start and restart paths pass
 * "true". The stored record for the test is kept.
 */
package com.quaranor.v1_1.ceping;

import android.content.DialogInterface;

import com.quaranor.net.ApiRequests;

class CePingContinueListener implements DialogInterface.OnClickListener {

	final CePingDetailActivity activity;
	
	CePingContinueListener(CePingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		this.activity.listLoader.load(ApiRequests.buildTidPid(this.activity.deviceId, this.activity.testId, "false"));
	}

}
