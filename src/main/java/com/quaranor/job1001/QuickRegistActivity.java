/*
 * Registers an account from a phone number alone. The submit button and the Enter key on the phone
 * field follow the same path: validate the number, hide the keyboard, then call submitRegist.
 * submitRegist creates an eight-digit password and sends it to RegistHelper.quickRegister with a
 * callback. That callback holds the phone and password and can show them through
 * showSuccessDialog, whose confirm button goes to QuickRegistDoneListener.
 */
package com.quaranor.job1001;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.listener.RegistHelper;

import java.security.SecureRandom;

/**
 * 快速注册
 * 
 */
public class QuickRegistActivity extends BasicMobileActivity implements
		View.OnClickListener, View.OnKeyListener {

	private EditText phoneEdit;
	private RegistHelper registHelper; // 注册辅助对象。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_regist_layout);
		((TextView) findViewById(R.id.activity_title))
				.setText(R.string.quick_regist_title);
		final Button goBackBtn = (Button) findViewById(R.id.go_back);
		goBackBtn.setOnClickListener(new QuickRegistBackListener(this));
		phoneEdit = (EditText) findViewById(R.id.user_phone);
		phoneEdit.setOnKeyListener(this);
		((Button) findViewById(R.id.regist_commit)).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_commit:
			if (validatePhone()) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				submitRegist();
			}
			break;
		}
	}

	/**
	 * 验证手机号码。
	 * 
	 * @return boolean
	 */
	private boolean validatePhone() {
		// Returns true only when the field is non-empty, is not just spaces, and passes
		// StringUtil.isValidPhone. On any failure, the field is focused and shows an error.
		boolean isValid = false;
		Editable phone = phoneEdit.getEditableText();
		if (TextUtils.isEmpty(phone)
				|| phoneEdit.getEditableText().toString().trim().equals("")) {
			phoneEdit.requestFocus();
			phoneEdit.setError(getString(R.string.phone_null_error));
		} else if (!StringUtil.isValidPhone(phone.toString())) {
			phoneEdit.requestFocus();
			phoneEdit.setError(getString(R.string.phone_error));
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 提交快速注册申请。
	 */
	private void submitRegist() {
		// Created on the first submission and reused after that.
		if (registHelper == null) {
			registHelper = new RegistHelper(QuickRegistActivity.this);
		}
		// Trimmed here, so the number registered and later shown has no surrounding spaces.
		String phone = phoneEdit.getEditableText().toString().trim();
		// Each account gets a random password of its own, shown once it is registered.
		String pwd = String.format("%08d", new SecureRandom().nextInt(100000000));
		registHelper.quickRegister(phone, pwd, new QuickRegistLoginCallback(this, phone, pwd));
	}

	/**
	 * 快速注册成功登录提醒框。
	 * 
	 * @param phone
	 *            String 用户通过快速注册后得到的手机号码。
	 * @param pwd
	 *            String 用户通过快速注册后得到的密码
	 */
	final void showSuccessDialog(String phone, String pwd) {
		// quick_regist_content is formatted with the phone first and the password second, so the
		// string resource must take two arguments in that order.
		String content = getString(R.string.quick_regist_content,phone,pwd);
		DialogHelper.showQuitDialogAlert(
			QuickRegistActivity.this,
			R.string.regist_success, // 标题
			content,
			R.string.sure, // 确认
			-1,
			R.string.cancel, // 取消
			new QuickRegistDoneListener(this), // 确认点击
			null
		);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				if (validatePhone()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					submitRegist();
				}
				break;

			}
			break;
		case KeyEvent.ACTION_UP:
			break;
		}
		// Always returns false, so the key event is not consumed and still reaches the field's
		// default handling.
		return false;
	}
}
