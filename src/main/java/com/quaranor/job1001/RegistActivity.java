/*
 * Registers an account from a phone number or email address plus a password typed twice, with a
 * terms checkbox. The submit button and the Enter key on the account field both run validateInput
 * and then submitRegist. validateInput checks the terms flag and the account text, and sets
 * accountType from the account's form. submitRegist compares the two passwords and, only if they
 * match, calls RegistHelper.register with a RegistSaveCallback. The terms link opens AdActivity.
 */
package com.quaranor.job1001;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.RegistHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegistActivity extends BasicMobileActivity implements View.OnClickListener, View.OnKeyListener,
		CompoundButton.OnCheckedChangeListener {

	private EditText phoneEdit;
	EditText pwdEdit;
	private EditText confirmPwdEdit;
	/**
	 * Stays -1 until validateInput succeeds, which always happens before submitRegist uses it.
	 */
	private int accountType = -1; // 账号类型，2为邮箱，1为手机号。
	/**
	 * Never changed here, so every registration sends 3.
	 */
	private int userType = 3; // 用户类型。
	/**
	 * Starts true, so the terms count as accepted until the checkbox reports unchecked.
	 */
	private boolean agreedToTerms = true; // 是否同意了注册条款。
	private RegistHelper registHelper; // 注册辅助对象。

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_layout);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.regist);
		final TextView goBackBtn = (TextView) findViewById(R.id.go_back);
		goBackBtn.setOnClickListener(new RegistBackListener(this));
		pwdEdit = (EditText) findViewById(R.id.user_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.user_confirm_pwd);
		phoneEdit = (EditText) findViewById(R.id.user_phone);
		phoneEdit.setOnKeyListener(RegistActivity.this);
		((Button) findViewById(R.id.regist_commit)).setOnClickListener(this);
		((TextView) findViewById(R.id.user_xieyi)).setOnClickListener(this);
		((CheckBox) findViewById(R.id.checkBox)).setOnCheckedChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_xieyi:
			Intent intentXieYi = new Intent(this, AdActivity.class);
			Map<String,String> mapXieYi = new HashMap<String, String>();
			mapXieYi.put("logo_name", getString(R.string.user_xieyi));
			mapXieYi.put("logo_link_url", "");
			mapXieYi.put("htmlType", "0");
			// The cast selects the Serializable overload of putExtra, since a Map variable alone
			// cannot be put as an extra. The link is left empty.
			intentXieYi.putExtra("LoadingAds", (HashMap<String,String>)mapXieYi);
			startActivity(intentXieYi);
			break;
		case R.id.regist_commit:
			if (validateInput()) {
				submitRegist();
			}
			break;
		}
	}

	/**
	 * 验证输入框中输入的内容，如邮箱、手机号码等。
	 * 
	 * @return boolean
	 */
	private boolean validateInput() {
		boolean isValidated = false;
		// Checks run in order and stop at the first failure: terms, then an empty account, then
		// the account's format.
		if (!agreedToTerms) { // 没有同意注册条款，则提示必须同意。
			ToastUtil.show(RegistActivity.this, R.string.sure_ok);
		} else {
			// 验证邮箱或手机号码的合法性。
			if (StringUtil.isBlankEditable(phoneEdit.getEditableText())) {
				phoneEdit.requestFocus();
				phoneEdit.setError(getString(R.string.phone_null_error));
			} else {
				String phoneOrEmail = phoneEdit.getEditableText().toString()
						.trim();
				if (phoneOrEmail.contains("@")) {
					if (!StringUtil.isValidEmail(phoneOrEmail)) {
						phoneEdit.requestFocus();
						phoneEdit.setError(getString(R.string.email_error));
					} else {
						accountType = 2;
						isValidated = true;
					}
				} else {
					if (!StringUtil.isValidPhone(phoneOrEmail)) {
						phoneEdit.requestFocus();
						phoneEdit.setError(getString(R.string.phone_error));
					} else {
						accountType = 1;
						isValidated = true;
					}
				}
			}
		}
		return isValidated;
	}

	/**
	 * 提交注册申请。
	 */
	private void submitRegist() {
		// Created on the first submission and reused after that.
		if (registHelper == null) {
			registHelper = new RegistHelper(RegistActivity.this);
		}
		String account = phoneEdit.getEditableText().toString().trim();
		// The password is trimmed and sent without any length check; it must match confirmPwdEdit.
		String password = pwdEdit.getEditableText().toString().trim();
		// Both fields are trimmed before comparing, so "abc " and "abc" count as matching. A
		// mismatch marks the confirm field and returns before anything is sent.
		if (!password.equals(confirmPwdEdit.getEditableText().toString().trim())) {
			confirmPwdEdit.requestFocus();
			confirmPwdEdit.setError(getString(R.string.user_confirm_error));
			return;
		}
		registHelper.register(
				account,
				password,
				accountType,
				userType,
				new RegistSaveCallback(this)
		);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {		
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {

			case KeyEvent.KEYCODE_ENTER:
				// Unlike the click path, the keyboard is hidden before validation, so it closes
				// even when the input is rejected.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				if (validateInput()) {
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

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mirrors the checkbox, and the next validateInput call reads it.
		agreedToTerms = isChecked;
	}
}
