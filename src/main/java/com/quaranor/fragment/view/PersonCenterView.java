/*
 * Builds a personal-center screen with two pages: a login page and a user center page. Both sit
 * inside a flipper in one inflated layout. init must run before any other method, because it sets
 * every view field and the session state; until then sendRegister returns null. Login results come
 * through LoginStatusListener, which switches to the user center page. refreshLoginState and
 * logout pick the page from the shared session state. The header's right button goes through
 * onCreateDialog(0) to a helper dialog. The user center view calls back into onResult, where a
 * message of 0 opens the custom quit dialog.
 */
package com.quaranor.fragment.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobile.BasicBindServiceActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoginView;
import com.quaranor.view.UserCenterView;
import com.quaranor.view.ScaledDialog;

public class PersonCenterView extends BasicBindServiceActivity implements View.OnClickListener , ResultCallback{
	// 登录信息视图
	LoginView loginView;
	/**
	 * Host activity passed to init; application, preferences, toasts, broadcasts and the window
	 * are all reached through it rather than through this object.
	 */
	Activity activity;
	/**
	 * Child 0 is the login page and child 1 the user center page; setDisplayedChild calls below
	 * depend on this order.
	 */
	ViewFlipper flipper = null;
	TextView titleView = null;
	TextView rightButton = null;
	/**
	 * Session state shared through the application object; it is read, cleared and reset here.
	 */
	UserState userInfo;
	private UserCenterView userCenterView;
	private TextView divider;
	private View rootView;
	private LayoutInflater inflater;
	
	/**
	 * Only stores the inflater; no views exist until init is called.
	 */
	public PersonCenterView(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public View sendRegister(){
		return rootView;
	}

	public void init(Activity activity1){
		activity = activity1;
		// Requires the application object to be an EGApplication, or the cast throws.
		userInfo = ((EGApplication) activity.getApplication()).mNetworkHelper;

		rootView = inflater.inflate(R.layout.user_center_activity, null);

		divider = (TextView) rootView.findViewById(R.id.line);
		divider.setVisibility(View.GONE);
		
		flipper = (ViewFlipper) rootView.findViewById(R.id.user_center_flip);
		// Added at index 0 so that setDisplayedChild(0) shows the login page.
		loginView = new LoginView(activity, new LoginStatusListener(), inflater);
		flipper.addView(loginView.getRootView(), 0);

		// Passes this as the callback, so its results reach onResult below, and hands over the
		// flipper so it can switch pages too.
		userCenterView = new UserCenterView(activity, this, inflater, flipper);
		flipper.addView(userCenterView.getRootView(), 1);

		titleView = (TextView) rootView.findViewById(R.id.activity_title);
		TextView goBackView = (TextView) rootView.findViewById(R.id.go_back);
		goBackView.setVisibility(View.GONE);
		goBackView.setOnClickListener(this);

		rightButton = (TextView) rootView.findViewById(R.id.header4_rightBtn);
		rightButton.setText(R.string.login_out);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回到主界面
		case R.id.go_back:
			activity.finish();
			break;
		case R.id.header4_rightBtn:
			// Id 0 is the logout dialog case in onCreateDialog.
			onCreateDialog(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Enter animation 0 means none, and the screen leaves with push_down_out.
		overridePendingTransition(0, R.anim.push_down_out);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 刷新登录状态
	 */
	public void refreshLoginState() {
		// 登录状态
		if (userInfo.isVisible()) {
			// Visible session: user center title and page; otherwise the login title and page.
			titleView.setText(R.string.my_center);
			if (rightButton.getVisibility() != View.VISIBLE) {
				rightButton.setVisibility(View.GONE);
			}
			// 刷新用户信息
			if (userInfo.isLoggedIn()) {
				userCenterView.refreshUserInfo();
				// Clearing the flag after refreshing means later calls skip the refresh until the
				// flag is set again.
				userInfo.setLoggedIn(false);
			}
			flipper.setDisplayedChild(1);
			// 未登录的状态
		} else {
			titleView.setText(R.string.login);
			if (rightButton.getVisibility() != View.GONE) {
				rightButton.setVisibility(View.GONE);
			}
			// 重置登录视图
			loginView.restoreAccount();
			// Login fields are reset before page 0 is shown, so stale input is not displayed.
			flipper.setDisplayedChild(0);
		}
	}

	/**
	 * 活动结束后回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely.
		if (resultCode == Activity.RESULT_OK) {
			// Request code 0 logs in again with the credentials saved under save_username and
			// save_userpwd, using an empty string when either is missing. It then resets the login
			// page and recomputes which page to show.
			switch (requestCode) {
			// 登录返回
			case 0:
				// 显示"登录视图"
				flipper.setDisplayedChild(0);
				// 把用户登录标识设置为true
				loginView.getLoginHandler().login(PrefUtil.getString(activity, "save_username", ""), PrefUtil.getString(activity, "save_userpwd", ""));
				// 用户如果注销会重置
				loginView.restoreAccount();
				// 刷新登录状态
				refreshLoginState();
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 显示注销时的提示框
	 */
	final void showQuitDialog() {
		final ScaledDialog dialog = new ScaledDialog(activity,
				R.style.MyDialog);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_quit_view, null);
		dialog.setContentView(view);

		final TextView titleTv = (TextView) view
				.findViewById(R.id.tv_dialog_quit_title);
		final TextView alertTv = (TextView) view
				.findViewById(R.id.tv_dialog_quit_alert1);
		final Button sureBtn = (Button) view
				.findViewById(R.id.btn_dialog_quit_sure);
		final Button cancelBtn = (Button) view
				.findViewById(R.id.btn_dialog_quit_cancel);

		// 重置文本和点击事件
		titleTv.setText(R.string.login_out_alert_title);
		alertTv.setText(R.string.login_out_alert_message);
		sureBtn.setText(R.string.login_out);
		cancelBtn.setText(R.string.cancel);

		// Both listeners get this object and the dialog, so they can dismiss the dialog and call
		// back here.
		sureBtn.setOnClickListener(new LogoutClickListener(this, dialog));
		cancelBtn.setOnClickListener(new CancelClickListener(this, dialog));

		dialog.fitWidth(dialog);
	}

	/**
	 * 注销：重置会话并回到登录视图
	 */
	final void logout() {
		// Clears both the in-memory session and the persisted hasLogined flag, then returns to
		// page 0 with a toast.
		titleView.setText(R.string.login);
		userInfo.reset();
		PrefUtil.putBoolean(activity, "hasLogined", false);
		rightButton.setVisibility(View.GONE);
		loginView.restoreAccount();
		flipper.setDisplayedChild(0);
		ToastUtil.showToast(activity, R.string.loginout_success);
	}

	/**
	 * 用户自定义头像
	 */
	public void setAvatar(Bitmap bitmap) {
		userCenterView.setUserLogo(bitmap);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// 注销对话框
		case 0:
			// The helper shows the dialog itself, and its outcome goes to DialogDismissListener.
			DialogHelper.showQuitDialog(activity, R.string.login_out,
					R.string.loginout_contents, R.string.sure, -1,
					R.string.cancel, new DialogDismissListener(this), null);
			break;
		default:
			break;
		}
		// Whatever the base class returns is passed on unchanged.
		return super.onCreateDialog(id);
	}

	/**
	 * 登录状态监听
	 */
	private class LoginStatusListener implements ResultCallback {
		@Override
		public void onResult(boolean status, Object message) {
			// On success: switch to page 1, request statistics for 0, refresh the header area,
			// broadcast change_homepage_header and set the window background.
			if (status) {
				titleView.setText(R.string.my_center);
				flipper.setDisplayedChild(1);
				userCenterView.requestStatistics(0);
				// 刷新用户头像区的内容
				userCenterView.refreshUserInfo();
				activity.sendBroadcast(new Intent(
						"change_homepage_header"));
				activity.getWindow().getDecorView()
						.setBackgroundResource(R.drawable.background);
			} else {
				// On failure the login fields are reset and the login page stays shown.
				loginView.restoreAccount();
				flipper.setDisplayedChild(0);
			}
		}
	}

	// 按通知类型标记用户中心的新消息
	@Override
	protected void onNotificationType(int type) {
		// Notification types other than 40 and 50 leave the user center unchanged.
		switch (type) {
		case 40:
			userCenterView.markNewNotice();
		case 50:
			userCenterView.markNewSee();
			break;
		default:
			break;
		}
	}
	
	public void refreshContent(){
		// Only releases the user center view's receiver; no content is reloaded.
		userCenterView.releaseReceiver();
	}
	
	@Override
	public void onResult(boolean status, Object message) {
		// message must be an Integer: anything else throws on the cast, and null throws on
		// unboxing.
		switch ((int) (Integer) message) {
		case 0:
			showQuitDialog();
			break;
		default:
			break;
		}
	}
}
