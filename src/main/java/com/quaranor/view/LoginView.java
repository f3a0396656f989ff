/*
 * Builds the login form and routes its buttons to password recovery, registration, quick
 * registration or login. Login validates both fields, writes the credentials to preferences and
 * then passes them to LoginManager, which reports through the given ResultCallback. The
 * "save_account" flag, set by the remember checkbox and true by default, decides whether
 * restoreAccount refills the fields or clears them.
 */
package com.quaranor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.MMBackActivity;
import com.quaranor.job1001.QuickRegistActivity;
import com.quaranor.job1001.R;
import com.quaranor.job1001.RegistActivity;
import com.quaranor.job1001.listener.LoginManager;
import com.quaranor.job1001.listener.ResultCallback;

public class LoginView implements View.OnClickListener, View.OnKeyListener, CompoundButton.OnCheckedChangeListener {
    private Activity activity;
    private View rootView;
    private LoginManager loginHandler;

    private EditText userNameInput;
    private EditText passwordInput;

    public LoginView(Activity activity, ResultCallback resultCallback, LayoutInflater layoutInflater) {
        this.activity = activity;
        // Inflated with no parent, so the caller must attach the view returned by getRootView
        // itself.
        rootView = layoutInflater.inflate(R.layout.login_view_layout, null);

        userNameInput = (EditText) rootView.findViewById(R.id.user_name);
        passwordInput = (EditText) rootView.findViewById(R.id.user_pwd);
        // Only the password field listens for keys, so pressing Enter there submits the form.
        passwordInput.setOnKeyListener(this);
        rootView.findViewById(R.id.mmback).setOnClickListener(this);
        rootView.findViewById(R.id.login).setOnClickListener(this);
        rootView.findViewById(R.id.regist).setOnClickListener(this);
        rootView.findViewById(R.id.quick_regist).setOnClickListener(this);
        CompoundButton rememberAccount = (CompoundButton) rootView.findViewById(R.id.remember_account);
        // If the flag has never been stored, the checkbox starts checked.
        rememberAccount.setChecked(PrefUtil.getBoolean(activity, "save_account", true));
        rememberAccount.setOnCheckedChangeListener(this);
        loginHandler = new LoginManager(activity, resultCallback);
    }

    public View getRootView() {
        return rootView;
    }

    public LoginManager getLoginHandler() {
        return loginHandler;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mmback:
            openMmBack();
            break;

        case R.id.regist:
            openRegist();
            break;
        case R.id.login:
            login();
            break;
        case R.id.quick_regist:
            openQuickRegist();
            break;
        }
    }

    /** 登陆事件处理 */
    private void login() {
        // saveAccount runs before the login request, so the credentials are stored whether or not
        // the login then succeeds.
        if (validateInput()) {
            saveAccount();
            // The username is trimmed, but the password is sent exactly as typed. saveAccount, by
            // contrast, stores a trimmed password.
            loginHandler.login(userNameInput.getEditableText().toString().trim(), passwordInput.getEditableText()
                .toString());
        }
    }

    /**
     * open quick regist view
     */
    private void openQuickRegist() {
        Intent regist = new Intent();
        regist.setClass(activity, QuickRegistActivity.class);
        // Both registration screens use request code 0, and the activity receives their results.
        activity.startActivityForResult(regist, 0);
    }

    /**
     * open regist view
     */
    private void openRegist() {
        Intent regist = new Intent();
        regist.setClass(activity, RegistActivity.class);
        activity.startActivityForResult(regist, 0);
    }

    /**
     * 打开密码找回页面
     */
    private void openMmBack() {
        Intent mmBack = new Intent();
        mmBack.setClass(activity, MMBackActivity.class);
        // Password recovery is started without asking for a result.
        activity.startActivity(mmBack);
    }

    /**
     * Checks the username first, so only the first field that fails gets focus and an error. The
     * username must not be blank, but the password only has to be non-empty, so a password of
     * spaces passes.
     */
    private boolean validateInput() {
        boolean result = false;
        if (StringUtil.isBlankEditable(userNameInput.getEditableText())) {
            userNameInput.requestFocus();
            userNameInput.setError(activity.getString(R.string.username_error));
        } else if (TextUtils.isEmpty(passwordInput.getEditableText())) {
            passwordInput.requestFocus();
            passwordInput.setError(activity.getString(R.string.userpwd_error));
        } else {
            result = true;
        }
        return result;
    }

    private void saveAccount() {
        // These values are always written. Only restoreAccount looks at the remember flag.
        PrefUtil.putString(activity, "save_username", userNameInput.getEditableText().toString().trim());
        PrefUtil.putString(activity, "save_userpwd", passwordInput.getEditableText().toString().trim());
    }

    public void restoreAccount() {
        boolean saveAccount = PrefUtil.getBoolean(activity, "save_account", true);
        if (saveAccount) {
            userNameInput.setText(PrefUtil.getString(activity, "save_username", ""));
            // Moves the caret to the end of the restored username.
            userNameInput.setSelection(userNameInput.getEditableText().length());
            passwordInput.setText(PrefUtil.getString(activity, "save_userpwd", ""));
        } else {
            // When remembering is off, both fields are cleared, although the stored values stay in
            // preferences.
            userNameInput.setText("");
            passwordInput.setText("");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.remember_account:
            // The toggle is saved at once, so restoreAccount sees it next time.
            PrefUtil.putBoolean(activity, "save_account", isChecked);
            break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled. Enter hides the soft keyboard and then logs in.
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
                login();
                break;
            }
            break;
        }
        // Returning false lets the EditText handle the key as well.
        return false;
    }
}
