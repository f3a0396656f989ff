/*
 * Checks a server for a newer client version, offers the update in a dialog, and also refreshes
 * the access token and auto-logs in with saved credentials against the same API. The constructor
 * resolves the installed version into currentVersion. checkNewVersion compares the server's
 * version against it and, when newer, fills downloadUrl and updateMessage, which showUpdateDialog
 * and openDownloadUrl read later. So checkNewVersion must return true before the dialog is shown.
 * The two button listeners read showMode and updateListener from this instance to report the
 * user's choice.
 */
package com.quaranor.cache;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quaranor.application.EGApplication;
import com.quaranor.data.Credentials;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.tabs.SingleIntCallback;
import com.quaranor.url.TokenUrl;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级相关
 */
public class UpdateChecker {

    private Context context;
    private SharedPreferences preferences;
    private HttpHelper httpClient;

    /**
     * Installed version parsed from versionName; -1 when the package lookup fails.
     */
    private double currentVersion = 0d;
    /**
     * Set only when checkNewVersion finds a newer version; otherwise it stays null.
     */
    private String downloadUrl = null;
    /**
     * Called by the dialog listeners with index 1 after "update now", and with index 0 after
     * "later" only when showMode is 0.
     */
    SingleIntCallback updateListener = null;

    private Credentials clientConfig = null;
    /**
     * Server release notes; when null or blank, the dialog falls back to the default text.
     */
    private String updateMessage = null;

    /**
     * 版本检测模式.
     * 为0时点击稍后更新也会通知监听器.
     */
    int showMode;

    public UpdateChecker(Context ctx, int mode) {
        context = ctx;
        showMode = mode;

        // Assumes the application object is an EGApplication; its dataManager supplies the client
        // credentials used to sign every TokenUrl here.
        clientConfig = ((EGApplication) ctx.getApplicationContext()).dataManager;
        preferences = ctx.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
        httpClient = new HttpHelper(ctx);

        // Runs last, so currentVersion is set before any check.
        loadCurrentVersion();
    }

    private void loadCurrentVersion() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            // versionName must be a plain decimal such as 2.3 so that versions compare
            // numerically.
            currentVersion = Double.parseDouble(packageInfo.versionName);
            // Publishes the installed version through EGApplication.sLatitude and mSessionKey.
            EGApplication.sLatitude = currentVersion;
            ((EGApplication) context.getApplicationContext()).mSessionKey = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currentVersion = -1;
        }
    }

    private Properties loadDeviceProperties() {
        Properties props = new Properties();
        try {
            // Looks up the raw resource named androidpn by name; any failure, including a missing
            // resource, is logged and returns empty Properties, so callers fall back to their
            // defaults.
            int id = context.getResources().getIdentifier("androidpn", "raw",
                    context.getPackageName());
            props.load(context.getResources().openRawResource(id));
        } catch (Exception e) {
            Log.e("job1001", "Could not find the properties file.", e);
        }
        return props;
    }

    /**
     * 设置检测结果监听器.
     */
    public void setUpdateListener(SingleIntCallback listener) {
        updateListener = listener;
    }

    /**
     * Returns false with no network or when the token request answers "access failed"; otherwise
     * returns true, having fetched and stored a token only if AccessTokenTask reports that one is
     * needed.
     */
    public boolean refreshSession() {
        if (!HttpHelper.isNetworkAvailable(context)) {
            return false;
        }
        if (AccessTokenTask.needsToken(clientConfig)) {
            String body = AccessTokenTask.requestAccessToken(httpClient, context);
            if (body.equals("access failed")) {
                return false;
            }
            AccessTokenTask.parseAndStoreToken(body, clientConfig);
        }
        return true;
    }

    /**
     * Logs in with the username and password saved in preferences, only when the hasLogined flag
     * is set and both values are non-empty; returns true only when the server answers errorno
     * "100".
     */
    public boolean autoLogin() {
        boolean isHasLogined = PrefUtil.getBoolean(context, "hasLogined", false);
        if (!isHasLogined) {
            return false;
        }
        String username = PrefUtil.getString(context, "save_username", "");
        String password = PrefUtil.getString(context, "save_userpwd", "");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return false;
        }

        String body = "";
        // The URL is signed with the client credentials from dataManager, while the posted body
        // carries the saved user's credentials.
        String url = new TokenUrl("person", "doLogin", clientConfig.getUsername(), clientConfig.getPassword())
                .buildUrl();
        JSONObject data = ApiRequests.buildLogin(username, password);
        body = httpClient.postJson(url, data);
        // A blank or invalid response counts as a failed login.
        if (StringUtil.isInvalidOrBlank(body)) {
            return false;
        }

        try {
            JSONObject jsonObj = new JSONObject(body);
            if ("100".equals(jsonObj.getString("errorno"))) {
                JSONObject info = jsonObj.getJSONObject("errorinfo");

                // Fills the application-wide UserState from errorinfo and marks it visible and
                // logged in.
                UserState userState = ((EGApplication) context.getApplicationContext()).mNetworkHelper;
                userState.setUid(info.getString("id"));
                userState.setPrnd(info.getString("Prnd"));
                userState.setNickname(info.getString("uname"));
                userState.setRealName(info.getString("iname"));
                userState.setPassword(info.getString("password"));
                userState.setSessionKey(info.getString("pic"));
                userState.setUpdateTime(info.getString("updatetime"));
                userState.setVisible(true);
                userState.setLoggedIn(true);
                userState.buildUrlParams();
                // An isOld value of "1" turns refreshing on; a missing key reads as empty and
                // turns it off.
                userState.setRefreshing("1".equals(info.optString("isOld")));
            } else {
                return false;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing required key ends the login as failed.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Posts the client name, the device key, and the stored DEVICE_ID and UKEY_ID to the version
     * endpoint; returns true only when the server's version is at least 0.01 above the installed
     * one.
     */
    public boolean checkNewVersion() {
        boolean returnFlag = false;
        long startTime = System.currentTimeMillis();
        Properties props = loadDeviceProperties();
        // Empty when the properties resource or the key is missing.
        String deviceKey = props.getProperty("deviceKey", "");

        String url = new TokenUrl("api_call_log", "getClientVersionInfo",
                        clientConfig.getUsername(), clientConfig.getPassword())
                .buildUrl();
        JSONObject jsonString = ApiRequests.buildClientAuth("android_campus_client", deviceKey,
                preferences.getString("DEVICE_ID", ""), preferences.getString("UKEY_ID",
                        ""));
        String body = httpClient.postJson(url, jsonString);
        long endTime = System.currentTimeMillis();
        // A null body returns false and leaves hasNewVersion untouched.
        if (body != null) {
            try {
                JSONObject jsonObj = new JSONObject(body);
                double newVersion = Double.parseDouble(jsonObj.getString("version"));
                // Example: installed 2.3 and server 2.5 give 0.2, which is an update; server 2.3
                // gives 0, which is not.
                double deltaVersion = newVersion - currentVersion;
                // The outcome is saved as hasNewVersion, the same preference
                // AboutZhiShenjiActivity reads for its status line.
                if (deltaVersion >= 0.01) {
                    // Also overwrites EGApplication.sLatitude with the newer version.
                    EGApplication.sLatitude = newVersion;
                    downloadUrl = jsonObj.getString("url");
                    //新版本有更新
                    PrefUtil.putBoolean(context, "hasNewVersion", true);
                    // Turns literal backslash-n sequences from the server into real line breaks
                    // for the dialog.
                    updateMessage = jsonObj.getString("msg").replace("\\n", "\n");
                    returnFlag = true;
                } else {
                    //新版本无更新
                    PrefUtil.putBoolean(context, "hasNewVersion", false);
                }
            } catch (JSONException e) {
                // A JSON error returns false; if the error comes from a missing msg, hasNewVersion
                // has already been set to true.
                e.printStackTrace();
            }
        }
        return returnFlag;
    }

    public void showUpdateDialog() {
        // Builds a three-button dialog with no middle button (-1 text, null listener); each
        // listener gets this checker and finds the dialog through the clicked view's tag.
        DialogHelper.showQuitDialogAlert3Buttons(context, R.string.new_version_tips,
                StringUtil.isBlank(updateMessage) ? context.getString(R.string.new_version_contents)
                        : updateMessage, R.string.update_now, -1, R.string
                .update_latter,
                new UpdateNowListener(this), null, new UpdateLaterListener(this));
    }

    /**
     * Opens downloadUrl in whatever activity handles ACTION_VIEW; if none exists, the exception is
     * caught and nothing happens.
     */
    final void openDownloadUrl() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }

}
