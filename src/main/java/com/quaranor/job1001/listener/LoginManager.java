/*
 * Runs a login. login shows a cancelable loading dialog and sends the request on a background
 * thread with code 0. LoginHandler then processes the reply using this object's package-private
 * fields. Cancelling the dialog sets cancelled so that the reply is dropped. After a login that
 * changes user, startNotificationSetup sends the saved push schedule and then starts the
 * notification service.
 */
package com.quaranor.job1001.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

import org.json.JSONObject;

public class LoginManager {

  Context context;

  LoadingDialog loadingDialog;

  /**
   * Reset at each login, so an earlier cancel does not block the new reply.
   */
  boolean cancelled = false;

  UserState user;

  ResultCallback callback = null;

  private Handler handler = new LoginHandler(this);

  public LoginManager(Activity activity, ResultCallback callback) {
    EGApplication app = (EGApplication) activity.getApplicationContext();
    // This user state is shared through the application, and LoginHandler updates it in place.
    user = app.mNetworkHelper;
    this.context = activity;
    this.callback = callback;
  }

  final void startNotificationSetup() {
    // When nothing is saved, the defaults are 9 for startTime, 21 for endTime and 6 for frequent.
    int startTime = PrefUtil.getInt(context, "startTime", 9);
    int endTime = PrefUtil.getInt(context, "endTime", 21);
    int frequent = PrefUtil.getInt(context, "frequent", 6);
    SubscribeConfigManager configManager = new SubscribeConfigManager(context);
    // Passing false means no dialog is shown. NotificationStarter starts the service whether or
    // not saving succeeded.
    configManager.saveConfig(false, "1", startTime, endTime, frequent,
        new NotificationStarter(this));
  }

  public void login(String username, String password) {
    loadingDialog = new LoadingDialog(context, R.style.CustomDialog);
    loadingDialog.setCancelable(true);
    loadingDialog.setMessage(R.string.login_is_loading);
    // The cancel listener only sets the flag. The request thread keeps running.
    loadingDialog.setOnCancelListener(new LoginCancelListener(this));

    cancelled = false;
    loadingDialog.show();

    // 设置请求参数
    JSONObject postData = ApiRequests.buildLogin(username, password);
    AccessTokenTask requestTask = new AccessTokenTask(handler, 0, postData, context, "person",
        "doLogin");
    new Thread(requestTask).start();
  }

}
