/*
 * Sets the busy flag on its ResumeRefresher when the dialog is cancelled. ResumeRefreshHandler
 * checks that flag first, so a late reply then returns before dismissing the dialog or showing any
 * toast.
 */
package com.quaranor.job1001.listener;

import android.content.DialogInterface;

/**
 * Marks the refresh as cancelled so its reply is ignored.
 */
class ResumeCancelListener implements DialogInterface.OnCancelListener {

  final ResumeRefresher refresher;

  ResumeCancelListener(ResumeRefresher refresher) {
    this.refresher = refresher;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    refresher.busy = true;
  }

}
