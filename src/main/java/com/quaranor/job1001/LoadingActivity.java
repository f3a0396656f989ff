/*
 * Shows the splash screen: it installs a launcher shortcut once, starts the frame animation and
 * runs first-launch setup on a background task before moving on to the welcome screen. LoadingTask
 * copies the bundled database if needed and stores device and key identifiers. It then refreshes
 * the session, logs in automatically and checks for a new version through UpdateChecker, which
 * reports back through onIndex. The shared ready flag links these steps: runInit sets it, exitApp
 * clears it on Back, and onInitResult and SplashTimer act only while it is still true. Both the
 * update dialog path and the two-second timer end in openWelcome.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.DatabaseInstaller;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.UpdateChecker;
import com.quaranor.job1001.client.PushNotifier;
import com.quaranor.tabs.SingleIntCallback;

import java.util.Random;
import java.util.UUID;

/**
 * 专场加载的一个activity 启动类
 */
public class LoadingActivity extends Activity implements SingleIntCallback {
	/**
	 * Set true when background setup starts and false when Back is pressed; later steps check it
	 * so nothing opens the next screen after the user has left.
	 */
	private boolean ready = false;
	private CountDownTimer splashTimer = null;
	private AnimationDrawable loadingAnim = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// The hasShortCut preference limits the launcher check to the first start. It is set even
		// when a shortcut already exists, so a shortcut removed later is not recreated.
		if(!PrefUtil.getBoolean(LoadingActivity.this, "hasShortCut", false)) {
			if(!hasShortcut()) {
				createShortcut();
			}
			PrefUtil.putBoolean(this, "hasShortCut", true);
		}

		ImageView img=(ImageView)findViewById(R.id.loading_img);
		loadingAnim=(AnimationDrawable)img.getBackground();
		// The animation is started 100 ms later through AnimHandler rather than here, so it begins
		// after onCreate has returned.
		new AnimHandler().sendEmptyMessageDelayed(0, 100);
		new LoadingTask().execute();
	}
	
	/**
	 * Queries the launcher's favorites provider for rows whose title equals the main_activity
	 * string, and any matching row counts as present. A null cursor, as when no such provider
	 * exists, yields false, so createShortcut will run.
	 */
	private boolean hasShortcut() {
		boolean hasShortCut = false;
		
		final String AUTHORITY = "com.android.launcher.settings"; 
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true"); 
		
		ContentResolver cr = getContentResolver();	
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" },    
				"title=?", new String[] { getString(R.string.main_activity)}, null); 
		if (c != null) {
			if (c.getCount() > 0) {
				hasShortCut = true;
			}
			c.close();
		}
		return hasShortCut;
	}
	
	/**
	 * Builds the launcher install-shortcut broadcast: the label and icon come from resources, and
	 * the launch intent reopens this activity with ACTION_MAIN.
	 */
	private void createShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");		
		// 不允许重复创建   
		shortcut.putExtra("duplicate", false);
		// 需要现实的名称   
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.main_activity));	
		// 快捷图片   
		Parcelable iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
	
		Intent intent = new Intent(this, getClass()).setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		sendBroadcast(shortcut);     		
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back leaves the app through exitApp, and the event still goes on to super.onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			exitApp();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 初次导入数据用
	private class LoadingTask extends AsyncTask<Void, Void, Boolean> {
		private UpdateChecker versionUpdater = null;
		private SharedPreferences prefs = null;

		@Override
		protected void onPreExecute() {
			prefs = getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return runInit(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onInitResult(result);
		}

		/**
		 * Runs on the worker thread. ready is set at the start, so a Back press at any time before
		 * onInitResult clears it and suppresses everything onInitResult would do. Returns true
		 * only when the session refresh succeeds and checkNewVersion then reports a new version. A
		 * failed refresh skips both login and the check and returns false.
		 */
		protected Boolean runInit(Void... params) {
			ready = true;
			DatabaseInstaller installer = new DatabaseInstaller(LoadingActivity.this);
			if (!installer.isDatabaseReady()) {
				installer.copyDatabase();
			}
			
			ensureDeviceIds();

			// 检查更新辅助类
			int i = 0;
			versionUpdater = new UpdateChecker(LoadingActivity.this, i);
			versionUpdater.setUpdateListener(LoadingActivity.this);

			Boolean success = false;
			if (versionUpdater.refreshSession()) {
				versionUpdater.autoLogin();
				success = versionUpdater.checkNewVersion();
			}

			return success;
		}

		/**
		 * Each identifier is generated only while its stored value is empty, so later launches
		 * keep the same ones. UKEY_ID is a random UUID with its dashes stripped, 32 hex
		 * characters. This uses prefs from onPreExecute, which runs on the UI thread before
		 * doInBackground.
		 */
		private void ensureDeviceIds() {
			// 提前生成DeviceId和UKEY_ID
			if (TextUtils.isEmpty(prefs.getString("DEVICE_ID", ""))) {
				prefs.edit().putString("DEVICE_ID", resolveDeviceId()).commit();
			}
			
			if (TextUtils.isEmpty(prefs.getString("UKEY_ID",""))) {
				prefs.edit().putString("UKEY_ID", UUID.randomUUID().toString().replaceAll("-","")).commit();
			}
		
		}

		/**
		 * Without a telephony service the result is a dash-free random UUID. With one, a null,
		 * blank or all-zero id (regex 0+, e.g. "000000000000000") is replaced by
		 * EMULATOR_DEVICE_ID. That value is created once as "EMU" plus a time-seeded random long,
		 * possibly with a minus sign, and is then reused.
		 */
		private String resolveDeviceId() {
			String deviceId = "";

			TelephonyManager manager = (TelephonyManager) LoadingActivity.this.getSystemService(Context.TELEPHONY_SERVICE);

			if (manager != null) {
				deviceId = manager.getDeviceId();

				if ((deviceId == null) || (deviceId.trim().length() == 0) || deviceId.matches("0+")) {
					if (prefs.contains("EMULATOR_DEVICE_ID")) {
						deviceId = prefs.getString("EMULATOR_DEVICE_ID", "");
					} else {
						deviceId = "EMU" + new Random(System.currentTimeMillis()).nextLong();

						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("EMULATOR_DEVICE_ID", deviceId);
						editor.commit();
					}
				}
			} else {
				deviceId = UUID.randomUUID().toString().replaceAll("-", "");
			}

			return deviceId;
		}

		// 初始化完成后的处理
		protected void onInitResult(Boolean success) {
			if (ready) {
				if (PrefUtil.getBoolean(LoadingActivity.this, "needPush", true)) {
					PushNotifier notifier = new PushNotifier(getApplicationContext());
					notifier.setNotifyIcon(R.drawable.ic_launcher);
					notifier.startPush();
				}

				if (success) {
					PrefUtil.putBoolean(LoadingActivity.this, "hasNewVersion", true);
					versionUpdater.showUpdateDialog();
				} else {
					// 启动载入计时器
					splashTimer = new SplashTimer(2000, 1000);
					splashTimer.start();
				}
			}
		}
	}

	// 退出应用
	private void exitApp() {
		// Clearing ready first stops a pending onInitResult or SplashTimer from opening the
		// welcome screen after this activity finishes.
		ready = false;
		((EGApplication) getApplication()).releaseResources();
		if (splashTimer != null){
			splashTimer.cancel();
		}
		finish();
	}

	// 打开引导页面
	private void openWelcome() {
		Intent intent = new Intent();
		intent.setClass(this, WelComeAppActivity.class);
		startActivity(intent);
		finish();
	}

	// 回调接口，两种情况都打开引导页面
	@Override
	public void onIndex(int index) {
		switch (index) {
		case 0:
			openWelcome();
			break;
		case 1:
			openWelcome();
			break;
		}
	}

	// 载入页面定时器
	private class SplashTimer extends CountDownTimer {
		public SplashTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// Checked again because Back may have been pressed during the two seconds.
			if (ready) {
				openWelcome();
			}
		}
	}
	
	private class AnimHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				// Guarded so a repeated message does not restart a running animation, and skipped
				// when the image had no background drawable.
				if(loadingAnim != null && !loadingAnim.isRunning()) {
					loadingAnim.start();
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
