/*
 * Callback run after the push schedule has been saved. It starts the notification service through
 * the login manager's context and ignores both the success flag and the result.
 */
package com.quaranor.job1001.listener;

import android.content.Intent;

import com.quaranor.job1001.client.NotificationService;

class NotificationStarter implements ResultCallback {

  final LoginManager manager;

  NotificationStarter(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void onResult(boolean succeed, Object result) {
    Intent service = NotificationService.createIntent();
    manager.context.startService(service);
  }

}
