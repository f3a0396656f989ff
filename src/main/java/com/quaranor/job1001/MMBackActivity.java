/*
 * Lets the user request a password reset by entering an address that must pass the email check.
 * The Enter key in the field and the submit button both validate the input, hide the keyboard and
 * start ResetPasswordTask with the trimmed text. The task shows a shared progress dialog and
 * fetches an access token into the application's Credentials when needed. It then posts the
 * address to the getPassAction endpoint and shows the server's message as a toast. The activity
 * stays open after any reply.
 */
package com.quaranor.job1001;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Credentials;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码找回
 */
public class MMBackActivity extends BasicMobileActivity implements OnClickListener, OnKeyListener {

	private EditText phoneInput = null;
	private InputMethodManager inputManager = null;
	private Credentials appSession = null;
	private LoadingDialog progressDialog = null;

	/**
	 * 构造密码找回activity,初始化activity
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示密码找回界面
		setContentView(R.layout.mm_back_activity);
		// 设置标题
		((TextView) findViewById(R.id.activity_title)).setText(R.string.mm_findback);
		
		// 设置返回监听事件
		((TextView) findViewById(R.id.go_back)).setOnClickListener(new MMBackCloseListener(this));
	
		// 初始化输入法
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 设置输入框监听事件
		phoneInput = (EditText) findViewById(R.id.user_phone);
		// Only this field listens for keys, so Enter here submits the same way the button does.
		phoneInput.setOnKeyListener(this);
		// 提交按钮监听事件
		((Button) findViewById(R.id.mm_commit)).setOnClickListener(this);
		// 获取application数据现场
		appSession = ((EGApplication) getApplication()).dataManager;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				if (validateInput()) {
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					new ResetPasswordTask().execute(phoneInput.getEditableText().toString().trim());
				}
				break;
			}
		}

		// Returning false leaves the key event unconsumed, so the field still handles it normally.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mm_commit:
			if (validateInput()) {
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				new ResetPasswordTask().execute(phoneInput.getEditableText().toString().trim());
			}
			break;
		}
	}

	//输入校验
	private boolean validateInput() {
		// Blank or whitespace-only text fails first with email_null_error. Text such as "abc" then
		// fails StringUtil.isValidEmail with email_error. In both cases focus moves to the field
		// and false is returned.
		boolean result = false;
		
		if (TextUtils.isEmpty(phoneInput.getEditableText()) || phoneInput.getEditableText().toString().trim().equals("")) {
			phoneInput.requestFocus();
			phoneInput.setError(getString(R.string.email_null_error));
		} else if (!StringUtil.isValidEmail(phoneInput.getEditableText().toString().trim())) {
			phoneInput.requestFocus();
			phoneInput.setError(getString(R.string.email_error));
		} else {
			result = true;
		}

		return result;
	}

	

	//发送重置密码请求
	private class ResetPasswordTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Stays null on token failure, network failure or a JSON error, so those cases close the
		 * dialog without showing a toast.
		 */
		private String resultMessage = null;

		/**
		 * 初始化请求窗口
		 */
		@Override
		protected void onPreExecute() {
			// The dialog is created once per activity and reused by later tasks.
			if (progressDialog == null) {// 是否创建了请求窗口（即一段来自服务器的请求等待信息）
				// 创建请求窗口
				progressDialog = new LoadingDialog(MMBackActivity.this);
				// 初始化请求提示信息
				progressDialog.setMessage(R.string.mm_back_isdoing);
			}
			// 显示请求窗口
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestReset(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onResetResult(result);
		}

		/**
		 * Runs on the worker thread. A token is fetched only when needsToken says the session
		 * needs one, and the literal reply "access failed" ends the attempt with false. The URL is
		 * then built from the session's username and password, and params[0] is sent as the email
		 * body. A null reply means a timeout or network error.
		 */
		protected Boolean requestReset(String... params) {
			boolean result = true;
			HttpHelper httpHelper = new HttpHelper(MMBackActivity.this);
			//判断是否需要获取token
			if (AccessTokenTask.needsToken(appSession)) {
				String jsonResponse=AccessTokenTask.requestAccessToken(httpHelper, MMBackActivity.this);
				if(jsonResponse.equals("access failed"))return false;
				AccessTokenTask.parseAndStoreToken(jsonResponse, appSession);
			}
			//拼装前端需要的URL
			TokenUrl url = new TokenUrl("persondeal", 
					"getPassAction", appSession.getUsername(), 
					appSession.getPassword());
			//前端开始提交密码找回请求
			String jsonResponse = httpHelper.postJson(url.buildUrl(), 
					ApiRequests.buildEmail(params[0]));
			// 请求超时,网络问题等导致出问题时候调用
			if (jsonResponse == null) {
				result = false;
			} else {
				try {
					//成功提交密码找回请求后，返回一个json对象
					JSONObject jsonBody = new JSONObject(jsonResponse);//json返回对象
					
					// Only status "OK" counts as success, and any other status shows status_desc.
					// A reply without status or status_desc throws JSONException and fails with no
					// message.
					if ("OK".equals(jsonBody.getString("status"))) {//返回状态码标记
						// 回复OK时分别提示mm_back成功
						resultMessage = MMBackActivity.this.getString(R.string.mm_back_success);
						result = true;
					} else {//最后未找回
						resultMessage = jsonBody.getString("status_desc");
						result = false;
					}
				} catch (JSONException e) {//报错
					
					e.printStackTrace();
					result = false;	
				}
			}
			// 返回执行结果
			return result;
		}

		/**
		 * Runs on the UI thread. The Boolean result decides nothing here; only resultMessage does.
		 */
		protected void onResetResult(Boolean result) {
			// 请求结束后,停止请求提示并隐藏
			progressDialog.dismiss();
			// 是否还有返回结果没有处理
			if (resultMessage != null) {
				// 有提示信息
				ToastUtil.show(MMBackActivity.this, resultMessage);
			}
			super.onPostExecute(result);
		}

	}

}
