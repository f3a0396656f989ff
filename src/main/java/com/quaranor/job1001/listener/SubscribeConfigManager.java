/*
 * Sends this device's push notification schedule to the server. The constructor reads the
 * application's session key, the device id and XMPP username from client_preferences, and the
 * saved user id, each once. saveConfig then sends the availability, begin, end and frequency
 * values along with those identifiers on a background thread, optionally behind a loading dialog.
 * SubscribeConfigHandler reports the status to the callback.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class SubscribeConfigManager {

  private Context context;

  private Handler handler = new SubscribeConfigHandler(this);

  private String userId;

  private String appKey;

  private String deviceId;

  private String xmppUsername;

  ResultCallback callback;

  LoadingDialog dialog;

  public SubscribeConfigManager(Context context) {
    this.context = context;
    EGApplication application = (EGApplication) context
        .getApplicationContext();
    appKey = application.mSessionKey;

    // A missing key gives an empty string.
    deviceId = context.getSharedPreferences("client_preferences",
        Context.MODE_PRIVATE).getString("DEVICE_ID", "");
    xmppUsername = context.getSharedPreferences("client_preferences",
        Context.MODE_PRIVATE).getString("XMPP_USERNAME", "");
    // These values are captured at construction, so a later login or device change is not seen by
    // this instance.
    userId = PrefUtil.getString(context, "save_userid", "");
  }

  public void saveConfig(boolean needDisplayDialog, String availability,
      int begin, int end, int frequent, ResultCallback callback) {
    this.callback = callback;
    // Without a dialog the field stays null on a new manager, and the handler skips the dismiss.
    if (needDisplayDialog) {
      dialog = new LoadingDialog(context);
      dialog.setMessage(R.string.modify_pushconfig);
      dialog.show();
    }

    // Code 0 matches the only case in SubscribeConfigHandler.
    AccessTokenTask requestTask = new AccessTokenTask(handler, 0,
        ApiRequests.buildDeviceSettings(appKey, deviceId, availability, begin, end,
            frequent, xmppUsername, userId), context,
        "app_subscribe_config", "setSubscribeConfig");
    // 只需要开启异步线程即可
    new Thread(requestTask).start();
  }

}
