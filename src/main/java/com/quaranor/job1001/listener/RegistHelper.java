package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

import org.json.JSONObject;

/**
 * Registers a new account behind a loading dialog. The listener is called only on success; a
 * failure is shown as a toast.
 */
public class RegistHelper {
	Context context;
	LoadingDialog dialog;
	ResultCallback listener;
	/** The account being registered; saved as "save_username" once the service accepts it. */
	String account;
	private Handler handler = new RegistHandler(this);

	public RegistHelper(Context context) {
		this.context = context;
	}

	/**
	 * Registers the phone number with the given password.
	 */
	public void quickRegister(String phone, String password, ResultCallback listener) {
		this.account = phone;
		send(ApiRequests.buildRegisterUser(phone, password), listener);
	}

	/**
	 * accountType 1 registers a phone number, any other value an email address.
	 */
	public void register(String account, String pwd, int accountType,
			int userType, ResultCallback listener) {
		this.account = account;
		send(ApiRequests.buildRegisterByType(account, pwd, accountType,
				String.valueOf(userType)), listener);
	}

	private void send(JSONObject params, ResultCallback listener) {
		this.listener = listener;
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.regist_is_loading);
		dialog.show();
		new Thread(new AccessTokenTask(handler, 0, params, context, "person",
				"doRegister")).start();
	}
}
