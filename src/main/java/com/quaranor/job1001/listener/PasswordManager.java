/*
 * Sends a password change request on a background thread while a loading dialog is shown.
 * PasswordHandler closes the dialog and tells the callback when the change succeeds.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

/**
 * 管理密码相关的业务操作
 */
public class PasswordManager {

  ResultCallback callback;

  Context context;

  LoadingDialog dialog;

  /**
   * Read by PasswordHandler, which drops replies while this is true.
   */
  boolean busy = false;

  private Thread worker = null;

  private Handler handler = new PasswordHandler(this);

  public PasswordManager(Context context) {
    this.context = context;
  }

  public void updatePassword(String currentPassword, String newPassword, String confirmPassword,
      ResultCallback callback) {
    this.callback = callback;

    dialog = new LoadingDialog(context);
    dialog.setMessage(R.string.modify_is_loading);
    dialog.show();

    AccessTokenTask requestTask = new AccessTokenTask(handler, 0,
        ApiRequests.buildPasswordChange(currentPassword, newPassword, confirmPassword), context,
        "persondeal", "updatePassword");
    // The field always refers to the thread of the latest request.
    worker = new Thread(requestTask);
    worker.start();
  }

}
