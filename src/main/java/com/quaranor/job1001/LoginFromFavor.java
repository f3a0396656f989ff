/*
 * Hosts a LoginView inside this screen, fills it with the stored account, and finishes with
 * RESULT_OK once a login succeeds. A result returned for request code 0 triggers a login with the
 * username and password saved in preferences. A failed login resets the view through
 * restoreAccount.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoginView;

/**
 * desc:登录界面
 */
public class LoginFromFavor extends BasicMobileActivity {

	private LoginView loginView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_fromfavor);
		// 设置标题
		((TextView) findViewById(R.id.activity_title)).setText(R.string.login);
		((Button) findViewById(R.id.go_back)).setOnClickListener(new LoginFromFavorCloseListener(this));

		
		loginView = new LoginView(this, new LoginResultHandler(), LayoutInflater.from(this));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		((LinearLayout)findViewById(R.id.layout)).addView(loginView.getRootView(), lp);
		loginView.restoreAccount();
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 0 logs in, using save_username and save_userpwd, which are
		// empty when missing. Other results, including cancellations, are ignored here.
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==0){
				String username=PrefUtil.getString(this, "save_username", "");
				String userpwd=PrefUtil.getString(this,"save_userpwd", "");
				loginView.getLoginHandler().login(username, userpwd);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Receives the outcome of the LoginView's login. On success the calling activity sees
	 * RESULT_OK.
	 */
	private class LoginResultHandler implements ResultCallback {
		@Override
		public void onResult(boolean isLoginOK, Object resp) {
			if (isLoginOK) {
				// 成功登录后，设置result为RESULT_OK并关闭
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// 登录不成功后，还原登录控件
				loginView.restoreAccount();
			}
		}
	}

}
