/*
 * Shows the settings screen with rows that open push settings, a recommendation page, the about
 * page and feedback, plus a row that clears the WebView cache. Each time the screen resumes, it
 * fills in the summary texts from preferences: the push time window, the last cache-clear date and
 * the last update date. Clearing the cache deletes the cache directory's files and the WebView
 * databases, stores today's date, and keeps a loading dialog up for at least three seconds by
 * posting a delayed message to cacheHandler.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CacheManager;
import android.widget.TextView;

import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.listener.UpdateChecker;
import com.quaranor.v1_6.umeng.ContainerUmengActivity;
import com.quaranor.view.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设置页面
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private TextView pushAlert;

	private UpdateChecker settingsStore = null;
	private View pushLayout;
	private View recommendLayout;
	private TextView aboutAlert;
	TextView cacheAlert;
	/**
	 * clearCache posts message 0 here, no sooner than three seconds after the dialog was shown.
	 */
	Handler cacheHandler = new SettingRefreshHandler(this);

	private View aboutLayout;

	private View feedbackLayout;
	private View cacheLayout;

	LoadingDialog loadingDialog;
	private TextView newFlagView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout_view);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_title))
				.setText(R.string.my_setting);
		// Created once and reused by each clearCache call; the user can cancel it by tapping
		// outside.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(R.string.clear_cacheing);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(true);

		TextView back = (TextView) findViewById(R.id.go_back);
		newFlagView = (TextView) findViewById(R.id.newFlag);
		boolean hasNewVersion = PrefUtil.getBoolean(this, "hasNewVersion",
				false);
		// The new-message icon is shown on the right side only when the stored hasNewVersion flag
		// is true; otherwise every compound drawable is removed.
		if (hasNewVersion) {
			newFlagView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.new_msg, 0);
		} else {
			newFlagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		back.setOnClickListener(new SettingBackListener(this));

		aboutAlert = (TextView) findViewById(R.id.tv_setting_about_alert);
		cacheAlert = (TextView) findViewById(R.id.tv_setting_cache_alert);
		pushAlert = (TextView) findViewById(R.id.tv_setting_push_alert);
		pushLayout = findViewById(R.id.setting_push_layout);
		recommendLayout = findViewById(R.id.setting_recommend_layout);
		aboutLayout = findViewById(R.id.setting_about_layout);
		feedbackLayout = findViewById(R.id.setting_feedback_layout);
		cacheLayout = findViewById(R.id.setting_cache_layout);

		pushLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);

	}

	private void openAbout(int loadingType) {
		Intent intent = new Intent();
		intent.setClass(this, AboutZhiShenjiActivity.class);
		intent.putExtra("LoadingType", loadingType);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume makes values changed on the push-settings screen show when
		// the user comes back.
		refreshSummaries();
	}

	private void refreshSummaries() {
		// The text is built from the stored spinner positions, with the same defaults the push
		// screen uses; for example, 9 and 21 give "9:00-21:00".
		int startTimePos = PrefUtil.getInt(this, "startTimePos", 9);
		int endTimePos = PrefUtil.getInt(this, "endTimePos", 21);
		pushAlert.setText(new StringBuilder(String.valueOf(startTimePos))
				.append(":00").append("-").append(endTimePos).append(":00")
				.toString());

		// If no date has been stored yet, today's date is shown.
		String lastUpdate = PrefUtil.getString(this, "lastupdate",
				getCurrentDate());
		String lastClear = PrefUtil.getString(this, "lastclear",
				getCurrentDate());
		cacheAlert.setText(lastClear);
		aboutAlert.setText(lastUpdate);
	}

	private void openPush() {
		Intent intent = new Intent();
		intent.setClass(SettingActivity.this, SettingPushActivity.class);
		startActivity(intent);

	}

	private void openFeedback() {
		Intent intent = new Intent();
		intent.setClass(this, UserSuggestionActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_push_layout:
			openPush();
			break;
		case R.id.setting_recommend_layout:
			recommend();
			break;
		case R.id.setting_about_layout:
			openAbout(0);
			break;
		case R.id.setting_feedback_layout:
			openFeedback();
			break;
		case R.id.setting_cache_layout:
			clearCache();
			break;
		}
	}

	private void recommend() {
		startActivity(new Intent(this, ContainerUmengActivity.class));
	}

	public void clearCache() {
		long start = System.currentTimeMillis();
		loadingDialog.show();
		File base = CacheManager.getCacheFileBaseDir();
		if (base != null && base.exists() && base.isDirectory()) {
			// Each entry directly inside the cache directory is deleted, and then the directory
			// itself.
			File[] files = base.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			base.delete();
		} 
        // Context.deleteDatabase removes the WebView's own databases from this app's storage.
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
		
		PrefUtil.putString(this, "lastclear", getCurrentDate());
		cacheAlert.setText(getCurrentDate());

		// 加载框至少显示3秒
		long end = System.currentTimeMillis();
		if (end - start >= 3000) {
			cacheHandler.sendEmptyMessage(0);
		} else {
			cacheHandler.sendEmptyMessageDelayed(0, 3000 - (end - start));
		}
	}

	/**
	 * Formats today's date as year, month and day with Chinese unit characters. This is used both
	 * as the stored lastclear value and as a default summary.
	 */
	final String getCurrentDate() {
		Date day = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		return df.format(day);
	}

}
