/*
 * Switches a ViewFlipper between a login view (child 0) and a user center view (child 1),
 * depending on whether the shared UserState reports itself visible. onResume and every login
 * result repeat this choice, and logout resets the session and returns to child 0. The options
 * menu starts the camera or the gallery to pick a new user logo, or asks to delete the current
 * one. The picked image goes to UserLogoHandleActivity, whose returned path and bytes update the
 * session and the center view. Request codes link the steps: 0 logs in again with saved
 * credentials, 1 is the camera, 2 the gallery, and 3 the processed logo.
 */
package com.quaranor.job1001;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobile.BasicBindServiceActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.listener.AppliedListTask;
import com.quaranor.job1001.listener.PicDeleter;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoginView;
import com.quaranor.view.UserCenterView;

import java.io.File;

public class NewUserCenterActivity extends BasicBindServiceActivity implements
		View.OnClickListener {
	/**
	 * Child 0 holds the login view and child 1 the user center view. Both are added in onCreate at
	 * these indexes, and the code selects children by these numbers.
	 */
	private ViewFlipper contentFlipper = null;

	private LoginView loginView;
	private UserCenterView centerView;

	private TextView titleView = null;

	private TextView rightButton = null;

	PicDeleter userInfoLoader;

	NoOpCallback noOpCallback;

	/**
	 * Taken from the application or, after recreation, from the saved state bundle.
	 */
	UserState personSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_activity);
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText("个人中心");

		TextView backBtn = (TextView) findViewById(R.id.go_back);
		backBtn.setOnClickListener(this);

		contentFlipper = (ViewFlipper) findViewById(R.id.user_center_flip);

		loginView = new LoginView(this, new LoginStateListener(),
				LayoutInflater.from(this));
		contentFlipper.addView(loginView.getRootView(), 0);

		centerView = new UserCenterView(this, new NewUserCenterRefreshCallback(this), LayoutInflater.from(this), contentFlipper);

		rightButton = (TextView) findViewById(R.id.header4_rightBtn);
		rightButton.setText(R.string.login_out);
		// Hidden until a session is shown; refreshViewState and logout switch it on and off.
		rightButton.setVisibility(View.GONE);

		rightButton.setOnClickListener(this);

		contentFlipper.addView(centerView.getRootView(), 1);

		// On recreation, the saved copy of the session is used instead of the application's
		// instance.
		if (savedInstanceState != null) {
			personSession = (UserState) savedInstanceState
					.getSerializable("personSession");
		} else
			personSession = ((EGApplication) getApplication()).mNetworkHelper;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can restore the same session after the activity is recreated.
		outState.putSerializable("personSession", personSession);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.header4_rightBtn:
			showDialog(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Every finish, including the back button path, plays the slide-down exit animation.
		overridePendingTransition(0, R.anim.push_down_out);
	}

	/**
	 * Item ids count up from Menu.FIRST: camera, then gallery, then delete logo.
	 */
	private static final int MENU_ITEM_CAMERA = Menu.FIRST;
	private static final int MENU_ITEM_GALLERY = Menu.FIRST + 1;
	private static final int MENU_ITEM_DELETE = Menu.FIRST + 2;

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_CAMERA:
			sendRegister();
			break;
		case MENU_ITEM_GALLERY:
			openGallery();
			break;
		case MENU_ITEM_DELETE:
			// The session key holds the current logo path. An empty key, or one equal to the fixed
			// default image address, leaves nothing to delete, so a toast is shown instead of
			// confirm dialog 1.
			String currentKey = personSession.getSessionKey();
			if (TextUtils.isEmpty(currentKey)
					|| "http://img.careers.example/myUpload/pic.gif"
					.equals(currentKey)) {
				ToastUtil.showToast(this, R.string.default_delete_failed);
			} else {
				showDialog(1);
			}
			break;
		default:
		}

		// super is called for every item, handled or not.
		return super.onMenuItemSelected(featureId, item);
	}

	private void sendRegister() {
		// Camera output is written to external storage. Without mounted storage, a toast is shown
		// and no intent starts.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/gradjobs/camera/");
				if (!dir.exists()) {
					dir.mkdirs();
				}

				// The same file is overwritten on each capture; request code 1 in onActivityResult
				// rebuilds this path to pass it on.
				File file = new File(dir, "userphoto.jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				ToastUtil.showToast(this, R.string.start_camera_failed);
			}
		} else {
			ToastUtil.showToast(this, R.string.sdcard_unused);
		}
	}

	private void openGallery() {
		try {
			// Request code 2 returns a content uri, which onActivityResult turns into a file path.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(this, R.string.start_gallery_failed);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshViewState();
	}

	private void refreshViewState() {
		// True shows the center child with the logout button. False hides the button, refills the
		// login form from the saved account and shows child 0.
		if (personSession.isVisible()) {
			getWindow().getDecorView().setBackgroundResource(
					R.drawable.background);
			titleView.setText(R.string.my_center);
			if (rightButton.getVisibility() != View.VISIBLE)
				rightButton.setVisibility(View.VISIBLE);
			contentFlipper.setDisplayedChild(1);
		} else {
			titleView.setText(R.string.login);
			if (rightButton.getVisibility() != View.GONE)
				rightButton.setVisibility(View.GONE);
			loginView.restoreAccount();
			contentFlipper.setDisplayedChild(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {
		// Results other than RESULT_OK are ignored entirely, and super is not called for them
		// either.
		if (resultCode == RESULT_OK) {
			Intent i;
			switch (requestCode) {
			case 0:
				// Logs in again with the credentials stored in preferences, using empty strings
				// when none are saved.
				loginView.getLoginHandler().login(PrefUtil.getString(this, "save_username", ""), PrefUtil.getString(this, "save_userpwd", ""));
				loginView.restoreAccount();
				refreshViewState();

				break;
			case 1:
				i = new Intent();
				i.setClass(this, UserLogoHandleActivity.class);
				i.putExtra(
						"imgPath",
						Environment.getExternalStorageDirectory()
								+ "/gradjobs/camera/userphoto.jpg");
				startActivityForResult(i, 3);
				break;
			case 2:
				// A non-null cursor yields the path from the data column of its first row. When
				// the query returns null, the uri's own path is used instead.
				if (intent != null) {
					Cursor cursor = getContentResolver().query(
							intent.getData(),
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (cursor != null) {
						String result;
						if (cursor.moveToFirst()) {
							// The data column of the picked row is used as the file path.
							result = cursor.getString(0);
							i = new Intent();
							i.setClass(this, UserLogoHandleActivity.class);
							i.putExtra("imgPath",
									result);
							startActivityForResult(i,
									3);

						}
						cursor.close();
					} else if (intent.getData() != null
							&& intent.getData().getPath() != null) {
						i = new Intent();
						i.setClass(this, UserLogoHandleActivity.class);
						i.putExtra("imgPath", intent
								.getData().getPath());
						startActivityForResult(i,
								3);
					}
					break;
				}
				// Reached only when the result carries no intent, so super is skipped.
				return;
			case 3:
				if (intent != null) {
					String tmpImgPath = intent
							.getStringExtra("newImgPath");
					// Without an intent or a path, the method returns early. Otherwise the path
					// becomes the session key, and the returned bytes are decoded into the
					// displayed logo.
					if (tmpImgPath != null) {
						personSession.setSessionKey(tmpImgPath);
						final byte[] imgData = intent
								.getByteArrayExtra("newImgBytes");
						centerView.setUserLogo(BitmapFactory.decodeByteArray(imgData, 0,
								imgData.length));
						break;
					}
				}
				return;

			default:
				break;
			}
			// Only the cases that break out of the switch get here.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Handles the login result. On success it fetches the applied list once per user, governed by
	 * a per-uid preference key: for uid 42 the key is "42login_get_applyed". The task runs only
	 * while that key reads false.
	 */
	private class LoginStateListener implements ResultCallback {

		@Override
		public void onResult(boolean result, Object ret) {
			if (result) {
				if (!PrefUtil.getBoolean(NewUserCenterActivity.this,
						personSession.getUid() + "login_get_applyed", false)) {
					AppliedListTask appliedListTask = new AppliedListTask(
							NewUserCenterActivity.this);
					appliedListTask.execute(personSession.getUid());
				}

				titleView.setText(R.string.my_center);
				contentFlipper.setDisplayedChild(1);
				getWindow().getDecorView().setBackgroundResource(
						R.drawable.background);
			} else {
				loginView.restoreAccount();
				contentFlipper.setDisplayedChild(0);
			}
		}

	}

	/**
	 * Resets the session and the hasLogined preference, hides the logout button, refills the login
	 * form and shows child 0.
	 */
	final void logout() {
		titleView.setText(R.string.login);
		personSession.reset();
		PrefUtil.putBoolean(this, "hasLogined", false);
		rightButton.setVisibility(View.GONE);
		loginView.restoreAccount();
		contentFlipper.setDisplayedChild(0);
		ToastUtil.showToast(this, R.string.loginout_success);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			// Dialog 0 comes from the header button and confirms logout. Dialog 1 comes from the
			// delete menu item and confirms deleting the logo. Each gets its own listener built
			// over this activity.
			DialogHelper.showQuitDialog(this, R.string.login_out,
					R.string.loginout_contents, R.string.sure, -1,
					R.string.cancel, new NewUserCenterDialogCancelListener(this),
					null);
			break;
		case 1:
			DialogHelper.showQuitDialog(this, R.string.userlogo_default,
					R.string.delete_logo_tip, R.string.sure, -1,
					R.string.cancel, new NewUserCenterPublishListener(this),
					null);
			break;
		}
		return super.onCreateDialog(id);
	}

	class NoOpCallback implements ResultCallback {

		@Override
		public void onResult(boolean result, Object ret) {
			// Do nothing
		}

	}

	@Override
	protected void onNotificationType(int msgType) {
		switch (msgType) {
		}
	}

}
