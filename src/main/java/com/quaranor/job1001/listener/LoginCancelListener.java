/*
 * Sets the manager's cancelled flag when its loading dialog is cancelled, so LoginHandler drops
 * the login reply that follows.
 */
package com.quaranor.job1001.listener;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

  final LoginManager manager;

  LoginCancelListener(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    manager.cancelled = true;
  }

}
