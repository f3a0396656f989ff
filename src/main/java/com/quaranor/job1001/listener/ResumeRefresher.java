/*
 * Sends a resume refresh request for an id on a background thread behind a cancelable loading
 * dialog. The request uses code 0 with ResumeRefreshHandler, and cancelling the dialog is routed
 * to ResumeCancelListener.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class ResumeRefresher {

  /**
   * Replaced on each call, so only the latest caller is reached.
   */
  ResultCallback callback;

  LoadingDialog dialog;

  Context context;

  boolean busy = false;

  private Handler handler = new ResumeRefreshHandler(this);

  public ResumeRefresher(Context context) {
    this.context = context;
  }

  public void refreshResume(String id, ResultCallback callback) {
    this.callback = callback;
    dialog = new LoadingDialog(context);
    dialog.setMessage(R.string.refreshing_resume);
    dialog.setCancelable(true);
    dialog.setOnCancelListener(new ResumeCancelListener(this));
    dialog.show();

    // Reset before each request so that a flag from an earlier request does not carry over.
    busy = false;
    AccessTokenTask requestTask = new AccessTokenTask(handler, 0,
        ApiRequests.buildPersonIdBody(id), context, "persondeal",
        "refreshResume");
    new Thread(requestTask).start();
  }

}
