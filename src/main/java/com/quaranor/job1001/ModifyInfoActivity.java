/*
 * Lets a logged-in user change the password. The commit button, or Enter in the confirm field,
 * runs validateInputs. When validation passes, submitModify sends the user id from the
 * application's UserState with the old and new passwords through a PasswordManager.
 * ModifyInfoFinishCallback receives the outcome. Commit and cancel both hide the soft keyboard
 * first.
 */
package com.quaranor.job1001;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import com.quaranor.data.UserState;
import com.quaranor.job1001.listener.PasswordManager;

/**
 * 修改密码
 */
public class ModifyInfoActivity extends BasicMobileActivity implements OnClickListener, OnKeyListener {

	private EditText oldPwdInput;
	EditText newPwdInput;
	private EditText confirmPwdInput;
	private InputMethodManager inputManager = null;
	/**
	 * Created on the first submit and reused for later ones.
	 */
	private PasswordManager modifyTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//布局
		setContentView(R.layout.modify_info_activity);
		//标题控制
		((TextView) findViewById(R.id.activity_title)).setText(R.string.modify_info);
		//修改密码界面的返回控制
		((Button) findViewById(R.id.go_back)).setOnClickListener(new ModifyInfoBackListener(this));

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		oldPwdInput = (EditText) findViewById(R.id.old_mm);
		newPwdInput = (EditText) findViewById(R.id.new_mm);
		confirmPwdInput = (EditText) findViewById(R.id.confirm_mm);
		confirmPwdInput.setOnKeyListener(this);
		//密码提交确认按钮 
		((Button) findViewById(R.id.modify_commit)).setOnClickListener(this);
		//密码修改取消返回控制
		((Button) findViewById(R.id.modify_cancle)).setOnClickListener(this);

	}

	//密码提交确认和取消两个按钮的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_commit:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if(validateInputs()){
				submitModify();
			}
			break;
		case R.id.modify_cancle:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		default:
			break;
		}
	}
	//提交修改的密码
	private void submitModify() {
		if (modifyTask == null) {
			modifyTask = new PasswordManager(this);
		}
		//获取登陆状态
		UserState dataManager = ((EGApplication) getApplication())
				.mNetworkHelper;
		// The old password is sent as typed, and the new one is trimmed of surrounding spaces.
		modifyTask.updatePassword(dataManager.getUid(),
				oldPwdInput.getEditableText().toString(), newPwdInput
						.getEditableText().toString().trim(),
				new ModifyInfoFinishCallback(this));
	}

	/**
	 * Checks stop at the first failure, which sets an error on one field and focuses it. Old and
	 * new are compared before new is checked for blank, but an empty old field is caught earlier.
	 * Length counts the trimmed new password: "abcde" (5) is too short, 21 characters is too long,
	 * and "  abcdef  " passes with 6. The confirm match compares untrimmed text, so "abcdef " and
	 * "abcdef" differ.
	 */
	private boolean validateInputs() {
		boolean result = false;
		//获取新密码输入框中的值
		Editable new_mm = newPwdInput.getEditableText();
		//获取重复新密码输入框中的值
		Editable confirm_mm = confirmPwdInput.getEditableText();

		if (StringUtil.isBlankEditable(oldPwdInput.getEditableText())) {
			newPwdInput.clearFocus();
			oldPwdInput.requestFocus();
			oldPwdInput.setError(getString(R.string.old_mm_null));
		} else if (TextUtils.equals(oldPwdInput.getEditableText(),
				newPwdInput.getEditableText())) {
			newPwdInput.requestFocus();
			newPwdInput.setError(getString(R.string.new_mm_is_same));
		} else if (StringUtil.isBlankEditable(newPwdInput.getEditableText())) {
			newPwdInput.requestFocus();
			newPwdInput.setError(getString(R.string.new_mm_null));
		} else if (new_mm.toString().trim().length() < 6) {
			
			newPwdInput.requestFocus();
			newPwdInput.setError(getString(R.string.pwd_minlength_error));
		}else if(new_mm.toString().trim().length() > 20){
			
			newPwdInput.requestFocus();
			newPwdInput.setError(getString(R.string.pwd_maxlength_error));
		
		} else if (StringUtil.isBlankEditable(confirmPwdInput.getEditableText())) {
			confirmPwdInput.requestFocus();
			confirmPwdInput.setError(getString(R.string.confirm_mm_null));
		} else if (!TextUtils.equals(new_mm, confirm_mm)) {
			confirmPwdInput.requestFocus();
			confirmPwdInput.setError(getString(R.string.twice_mm_same));
		} else {
			result = true;
		}

		return result;
	}

	//监听键盘事件
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				// Only the confirm field has this listener, so this is the only case. The key
				// event is never consumed.
				switch (v.getId()) {
				case R.id.confirm_mm:
					if (validateInputs()) {
						submitModify();
					}
					break;
				}

				break;
			}
			break;
		}

		return false;
	}

}
