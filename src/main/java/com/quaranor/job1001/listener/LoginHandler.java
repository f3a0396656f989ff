/*
 * Handles the login reply. If the login was not cancelled, it closes the loading dialog. When
 * errorno is 100, it copies the returned account fields into the shared user state and the saved
 * preferences, clearing the unread flags if the saved user id differs. Other replies show the
 * server's error text or a generic failure toast. After a successful login that switched user, and
 * if push is enabled, it starts the notification setup, and then it gives the result to the
 * callback.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {

  final LoginManager manager;

  LoginHandler(LoginManager manager) {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0: // 登录返回结果
        // A cancelled login returns here, so the callback is never told and the base handler is
        // skipped.
        if (manager.cancelled) {
          return;
        }
        if (manager.loadingDialog != null) {
          manager.loadingDialog.dismiss();
        }

        // 登录失败
        if (StringUtil.isInvalidOrBlank(msg.obj)) {
          ToastUtil.show(manager.context, R.string.login_failed);
          // The break leaves the switch before the callback, so a blank reply only shows the
          // toast.
          break;
        }

        boolean result = false;
        boolean changeUser = false;
        try {
          JSONObject data = new JSONObject(msg.obj.toString());
          String errorNo = data.getString("errorno");
          // Only errorno 100 counts as success.
          if ("100".equals(errorNo)) {
            JSONObject info = data.getJSONObject("errorinfo");
            // If any of these getString calls finds a key missing, a JSONException jumps to the
            // catch with result false. User fields set before the missing key stay set.
            manager.user.setUid(info.getString("id"));
            System.err.println("UID====>" + manager.user.getUid());
            manager.user.setPrnd(info.getString("Prnd"));
            manager.user.setNickname(info.getString("uname"));
            manager.user.setRealName(info.getString("iname"));
            manager.user.setPassword(info.getString("password"));
            manager.user.setSessionKey(info.getString("pic"));
            manager.user.setUpdateTime(info.getString("updatetime"));

            manager.user.setVisible(true);
            manager.user.setLoggedIn(true);
            manager.user.buildUrlParams();
            // optString gives an empty string for a missing key, so isOld is false unless the
            // value is exactly 1.
            boolean isOld = "1".equals(info.optString("isOld"));
            manager.user.setRefreshing(isOld);

            // The new id is compared, ignoring case, with the id saved by the previous login. With
            // nothing saved, the default empty string makes any non-empty id count as a change.
            if (!PrefUtil.getString(manager.context, "save_userid", "")
                .equalsIgnoreCase(info.getString("id"))) {
              changeUser = true;
              // 切换用户，清空个人中心未读信息
              PrefUtil.putBoolean(manager.context, "hasNewBsee", false);
              PrefUtil.putBoolean(manager.context, "hasNewMail", false);
              PrefUtil.putBoolean(manager.context, "hasNewOrder", false);
            }
            // These writes come after the comparison, so the comparison still sees the previous
            // user's id.
            PrefUtil.putString(manager.context, "save_userprnd", info.getString("Prnd"));
            PrefUtil.putString(manager.context, "save_userid", info.getString("id"));
            PrefUtil.putString(manager.context, "save_username",
                info.getString("uname"));
            PrefUtil.putBoolean(manager.context, "hasLogined", true);
            ToastUtil.show(manager.context, R.string.login_success);
            result = true;
          } else {
            String message = data.getString("errortips");
            if (!StringUtil.isBlank(message)) {
              ToastUtil.show(manager.context, message.trim());
            } else {
              ToastUtil.show(manager.context, R.string.login_failed);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
          ToastUtil.show(manager.context, R.string.login_failed);
        }
        // Push counts as enabled when the needPush preference has never been set.
        boolean needPush = PrefUtil.getBoolean(manager.context, "needPush", true);
        if (result && changeUser && needPush) {
          manager.startNotificationSetup();
        }

        // The callback gets false for a non-100 reply or a parse failure, and it always gets null
        // data.
        if (manager.callback != null) {
          manager.callback.onResult(result, null);
        }

        break;
    }
    super.handleMessage(msg);
  }

}
