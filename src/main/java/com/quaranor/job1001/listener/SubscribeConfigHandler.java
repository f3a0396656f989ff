/*
 * Reads the reply to a push schedule request. It closes the dialog if one was shown and reports
 * true to the callback only when the status field equals OK, ignoring case.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeConfigHandler extends Handler {

  final SubscribeConfigManager manager;

  SubscribeConfigHandler(SubscribeConfigManager manager) {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        if (manager.dialog != null) {
          manager.dialog.dismiss();
        }
        
        boolean result = false;
        // msg.obj must not be null, because toString is called on it directly.
        String json = msg.obj.toString();
        if (!StringUtil.isBlank(json)) {
          try {
            JSONObject data = new JSONObject(json);
            String status = data.getString("status");
            if ("OK".equalsIgnoreCase(status)) {
              result = true;
            }
          } catch (JSONException e) {
            // A malformed reply or a missing status key leaves the result false.
            e.printStackTrace();
          }
        }
        if (manager.callback != null) {
          manager.callback.onResult(result, null);
        }
        break;
    }
    super.handleMessage(msg);
  }
}
