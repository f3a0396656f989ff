/*
 * Handles the reply to a resume refresh, using state kept on its ResumeRefresher: the busy flag,
 * dialog, context and callback. ResumeCancelListener sets busy when the dialog is cancelled, which
 * makes this handler drop the reply. Otherwise it dismisses the dialog, checks the status and
 * shows the matching toast.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drops the reply after a cancel. On success the callback gets the refresh time
 * ("yyyy-MM-dd HH:mm:ss"); a failure only shows a toast.
 */
class ResumeRefreshHandler extends Handler {

  final ResumeRefresher refresher;

  ResumeRefreshHandler(ResumeRefresher refresher) {
    this.refresher = refresher;
  }

  @Override
  public void handleMessage(Message msg) {
    // This check comes before dismiss, so a cancelled refresh touches neither the dialog nor the
    // toasts.
    if (refresher.busy) {
      return;
    }
    refresher.dialog.dismiss();
    boolean success = false;
    if (!StringUtil.isInvalidOrBlank(msg.obj)) {
      try {
        JSONObject json = new JSONObject(msg.obj.toString());
        // A reply that is not JSON, or has no status key, leaves success false. It falls through
        // to the failure toast, and the callback is not called.
        success = "OK".equalsIgnoreCase(json.getString("status"));
      } catch (JSONException ex) {
        ex.printStackTrace();
      }
    }
    if (!success) {
      ToastUtil.show(refresher.context, R.string.refresh_failed);
      return;
    }
    ToastUtil.show(refresher.context, R.string.refresh_success);
    if (refresher.callback != null) {
      // The time passed back is the device clock at the moment this reply is handled. It is not
      // read from the server reply.
      refresher.callback.onResult(true, DateUtil.formatMillis(System.currentTimeMillis()));
    }
  }

}
