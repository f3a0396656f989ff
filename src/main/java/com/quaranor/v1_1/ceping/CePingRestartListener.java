/*
 * Handles the "restart" button of the resume dialog. It deletes the test's stored record first,
 * then reloads with "true", like a fresh start. onStop later inserts a new record.
 */
package com.quaranor.v1_1.ceping;

import android.content.DialogInterface;

import com.quaranor.net.ApiRequests;

class CePingRestartListener implements DialogInterface.OnClickListener {

	final CePingDetailActivity activity;
	
	CePingRestartListener(CePingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		this.activity.testStore.delete(this.activity.testId);
		this.activity.listLoader.load(ApiRequests.buildTidPid(this.activity.deviceId, this.activity.testId,
				"true"));
	}

}
