/*
 * Reads the reply to a password change. It closes the manager's dialog and shows either a success
 * toast or the server's status_desc. It calls the callback only when the status is OK.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaranor.cache.MapUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

import java.util.HashMap;

class PasswordHandler extends Handler {

  final PasswordManager manager;

  PasswordHandler(PasswordManager manager) {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // 修改密码返回结果
      case 0:
        // While busy is true, the reply is dropped and the dialog stays open.
        if (manager.busy) {
          return;
        }
        // updatePassword creates the dialog before sending the request, so it is non-null here.
        manager.dialog.dismiss();

        if (StringUtil.isInvalidOrBlank(msg.obj)) {
          ToastUtil.show(manager.context, R.string.modify_failed);
          break;
        }

        String json = msg.obj.toString();
        HashMap result = MapUtil.toMap(json);

        // A reply that cannot be parsed shows the failure toast. The callback is never called on
        // any failure path.
        if (result == null) {
          ToastUtil.show(manager.context, R.string.modify_failed);
          return;
        }

        String status = (String) result.get("status");
        if (!TextUtils.isEmpty(status)) {
          // The comparison is case-sensitive, so ok in lowercase takes the status_desc branch.
          if ("OK".equals(status)) {
            ToastUtil.show(manager.context, R.string.modify_success);
            if (manager.callback != null) {
              manager.callback.onResult(true, null);
            }
          } else {
            ToastUtil.show(manager.context, (String) result.get("status_desc"));
          }
        } else {
          ToastUtil.show(manager.context, R.string.modify_failed);
        }
        break;
    }

    super.handleMessage(msg);
  }
}
