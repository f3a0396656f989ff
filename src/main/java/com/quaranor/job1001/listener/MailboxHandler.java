/*
 * For message code 1, reports whether the mailbox reply shows new mail, using the manager's parser
 * and callback.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

class MailboxHandler extends Handler {
  final MailboxManager manager;

  MailboxHandler(MailboxManager manager) {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: // 是否有未读邮件
        // A blank or malformed reply gives false.
        boolean isNew = manager.parseNewMail(msg.obj);

        if (manager.callback != null) {
          manager.callback.onResult(isNew, null);
        }

        break;
    }
    super.handleMessage(msg);
  }
}
