/*
 * Asks the server for the mailbox status of a category and tells the callback whether there is new
 * mail. If the user is visible, checkNewMail uses the live user id and nickname; otherwise it uses
 * the id and username saved in preferences. The request is sent with code 1, and MailboxHandler
 * passes the reply to parseNewMail.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.UserState;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理邮箱相关的业务操作
 */
public class MailboxManager {

  private Context context;
  private UserState user;

  /**
   * Each call replaces the callback, so only the latest one receives replies, including replies to
   * earlier calls.
   */
  ResultCallback callback;

  private Handler handler = new MailboxHandler(this);

  public MailboxManager(Context context) {
    this.context = context;
    EGApplication app = (EGApplication) context.getApplicationContext();
    user = app.mNetworkHelper;
  }

  public void checkNewMail(String cat, ResultCallback callback) {
    this.callback = callback;
    JSONObject postData;
    // LoginHandler sets visible to true after a successful login.
    if (user.isVisible()) {
      postData = ApiRequests.buildMailDelete(cat, user.getUid(), user.getNickname());
    } else {
      // If no login was ever saved, both values fall back to empty strings.
      postData = ApiRequests.buildMailDelete(cat,
          PrefUtil.getString(context, "save_userid", ""),
          PrefUtil.getString(context, "save_username", ""));
    }
    // Code 1 matches the only case in MailboxHandler.
    AccessTokenTask requestTask = new AccessTokenTask(handler, 1, postData, context, "pmailbox",
        "updateMyBoxStatus");
    new Thread(requestTask).start();
  }

  final boolean parseNewMail(Object result) {
    boolean isNew = false;
    if (StringUtil.isInvalidOrBlank(result)) {
      return isNew;
    }
    try {
      JSONObject data = new JSONObject(result.toString());
      String status = data.getString("newmail");
      // Only the exact text 1 means new mail. A missing newmail key throws and gives false.
      if (status != null && status.equals("1")) {
        isNew = true;
      } else {
        isNew = false;
      }
    } catch (JSONException e) {
      isNew = false;
      e.printStackTrace();
    }

    return isNew;
  }
}
