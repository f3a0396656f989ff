/*
 * When the user cancels the progress dialog, stops a running update check and interrupts its
 * background thread; a task that is pending or finished is left alone.
 */
package com.quaranor.job1001.listener;

import android.content.DialogInterface;
import android.os.AsyncTask;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final UpdateChecker.CheckUpdateTask task;

	UpdateCancelListener(UpdateChecker.CheckUpdateTask task) {
		this.task = task;
	}

	public void onCancel(DialogInterface dialog) {
		if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
			this.task.cancel(true);
		}

	}
}
