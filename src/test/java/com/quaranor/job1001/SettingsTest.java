/*
 * Robolectric tests that drive the settings area and the screens around it. Each test opens an
 * activity from an intent, clicks views by id and lets the main looper run. It then checks toasts,
 * started intents, shared preferences and the rows the StandInServer keeps. The static helpers are
 * chained: click hands back the intent the clicked screen started, and that intent goes to
 * AppRun.open to reach the next screen. Checks that depend on a service reply wait with
 * AppRun.until instead of a single idle.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.wxapi.WXEntryActivity;
import com.quaranor.v1_6.umeng.ContainerUmengActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.time.Duration;
import java.util.Map;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Share, push settings, cache, update check, feedback, recommended apps, about, crash report, network state. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static String toast() {
		// Gives null when no toast has been shown yet, so the until lambdas can call
		// success.equals(toast()) without a NullPointerException.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** The settings screen as the home grid opens it, after the launch has stored the device id. */
	static SettingActivity settings() throws Exception {
		// The walk to home must come first. pushSettingsAreSaved reads DEVICE_ID from
		// client_preferences afterwards, and pushSettingsRefusedKeepTheScreen shows the service
		// refusing push settings when no launch has stored it.
		AppRun.service();
		AppRun.toHome();
		return AppRun.open(SettingActivity.class, new Intent(app(), SettingActivity.class));
	}

	static Intent click(Activity a, int id) {
		// Idling the main looper runs any work the click posted before the started activity is
		// read. getNextStartedActivity removes the intent it returns, so it gives null when the
		// click started nothing.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void shareGoesToWeChatAndWeibo() throws Exception {
		// The three extras are what the picker receives: message text, title and page url; the
		// same intent is reused for the Weibo half.
		Intent fromDetail = new Intent(app(), ShareActivity.class).putExtra("message", "宣讲会\n今晚七点")
				.putExtra("title", "宣讲会").putExtra("url", "http://www.careers.example/x/1");
		ShareActivity picker = AppRun.open(ShareActivity.class, fromDetail);
		WXEntryActivity wechat = AppRun.open(WXEntryActivity.class, click(picker, R.id.shared_wechat));
		// Choosing a target finishes the picker itself, so each share path opens a fresh picker.
		assertTrue(picker.isFinishing());
		// Counted before the click so the check holds whatever earlier sends left in the static
		// list.
		int sent = WXAPIFactory.SENT.size();
		wechat.findViewById(R.id.btn_dialog_weixin_sure).performClick();
		assertEquals(sent + 1, WXAPIFactory.SENT.size());
		assertTrue(wechat.isFinishing());

		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
		// Scene 0 is the WeChat SDK's session (chat) scene, not the timeline; this intent carries
		// no isTimeline extra.
		assertEquals(0, req.scene);
		assertEquals("宣讲会", req.message.title);
		assertEquals("http://www.careers.example/x/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

		picker = AppRun.open(ShareActivity.class, fromDetail);
		// The Weibo choice also starts WXEntryActivity, whose confirm button then sends through
		// Platform instead of the WeChat API.
		Intent sina = click(picker, R.id.shared_sina);
		WXEntryActivity entry = AppRun.open(WXEntryActivity.class, sina);
		int before = Platform.SENT.size();
		entry.findViewById(R.id.btn_dialog_weixin_sure).performClick();
		// The expected toast is the platform name directly followed by the success text, for
		// example "SinaWeibo" plus share_msg_success.
		String success = "SinaWeibo" + app().getString(R.string.share_msg_success);
		AppRun.until(() -> success.equals(toast()));
		assertEquals(before + 1, Platform.SENT.size());
		// Index before is the share this click added, and its text must end with the "[详情]：" label
		// and the url.
		assertTrue(Platform.SENT.get(before).text.endsWith("[详情]：http://www.careers.example/x/1"));

		// WeChat's answer comes back to the entry screen as an intent
		AppRun.open(WXEntryActivity.class, new Intent(sina).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
		// Error code 0 on the returned intent is expected to map to the errcode_success text.
		assertEquals(app().getString(R.string.errcode_success), toast());
	}

	@Test
	public void emptyWeChatMessageSendsNothing() {
		// No message, title or url extras: pressing confirm must send nothing and leave the screen
		// open.
		Intent intent = new Intent(app(), WXEntryActivity.class).putExtra("weibo_name", "weixinquan")
				.putExtra("isTimeline", true);
		WXEntryActivity entry = AppRun.open(WXEntryActivity.class, intent);
		int before = WXAPIFactory.SENT.size();
		entry.findViewById(R.id.btn_dialog_weixin_sure).performClick();
		assertEquals(before, WXAPIFactory.SENT.size());
		assertFalse(entry.isFinishing());
	}

	@Test
	public void pushSettingsAreSaved() throws Exception {
		StandInServer server = AppRun.service();
		SettingActivity settings = settings();
		SettingPushActivity push = AppRun.open(SettingPushActivity.class, click(settings, R.id.setting_push_layout));
		// the submit that shows is the one the screen handles
		assertTrue(push.findViewById(R.id.header4_rightTxt).isShown());
		assertFalse(push.findViewById(R.id.setting_commit).isShown());
		// One tap on this row turns push off, which is why needPush and the server's bOn are both
		// expected to read off afterwards.
		push.findViewById(R.id.push_open_layout).performClick();
		push.findViewById(R.id.header4_rightTxt).performClick();
		AppRun.until(push::isFinishing);
		assertEquals(app().getString(R.string.setting_push_success), toast());
		// The default of true means only a stored false passes this check.
		assertFalse(PrefUtil.getBoolean(app(), "needPush", true));
		String device = app().getSharedPreferences("client_preferences", 0).getString("DEVICE_ID", "");
		// The row is looked up by the device id the launch stored. endHour is never touched by the
		// test, so "21" is the value the screen submits unchanged.
		Map<String, String> row = server.db.find("push_config", "deviceId", device);
		assertEquals("0", row.get("bOn"));
		assertEquals("21", row.get("endHour"));
	}

	@Test
	public void pushSettingsRefusedKeepTheScreen() throws Exception {
		AppRun.service();
		// no launch before, so no device id: the service refuses the settings
		SettingPushActivity push = AppRun.open(SettingPushActivity.class, new Intent(app(), SettingPushActivity.class));
		push.findViewById(R.id.header4_rightTxt).performClick();
		// Wait for the failure toast, then check the screen did not finish, so the user can retry.
		AppRun.until(() -> app().getString(R.string.setting_push_failed).equals(toast()));
		assertFalse(push.isFinishing());
	}

	@Test
	public void clearCacheRecordsTheDate() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_cache_layout).performClick();
		// The dialog appears and the clear date is stored at once, before any looper time passes.
		assertTrue(settings.loadingDialog.isShowing());
		assertEquals(settings.getCurrentDate(), PrefUtil.getString(app(), "lastclear", ""));
		// Still showing at 2900 ms and gone 100 ms later, so the screen dismisses it after more
		// than 2900 ms and at most 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(settings.loadingDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(settings.loadingDialog.isShowing());
	}

	@Test
	public void aboutChecksForUpdatesAndOpensAgreementAndAboutUs() throws Exception {
		SettingActivity settings = settings();
		Intent about = click(settings, R.id.setting_about_layout);
		AboutZhiShenjiActivity screen = AppRun.open(AboutZhiShenjiActivity.class, about);
		assertTrue(((TextView) screen.findViewById(R.id.currentVersion)).getText().toString()
				.startsWith(app().getString(R.string.current_version)));
		// The version row is edited in place to a higher version so the check reports an update.
		// The finally block puts the old value back even if the wait fails, so later tests see the
		// original row.
		Map<String, String> latest = AppRun.service().db.find("client_version", "clientName", "android_campus_client");
		String kept = latest.get("version");
		latest.put("version", "9.5");
		try {
			screen.findViewById(R.id.updateProject).performClick();
			// The lastupdate preference is written when the check completes, so it serves as the
			// signal that the reply has been handled.
			AppRun.until(() -> !PrefUtil.getString(app(), "lastupdate", "").isEmpty());
		} finally {
			latest.put("version", kept);
		}
		assertEquals(app().getString(R.string.can_update), ((TextView) screen.findViewById(R.id.isLast)).getText().toString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The update dialog's body must begin with the release-notes text.
		assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString().startsWith("1.修复若干问题\n"));

		Intent agreement = click(screen, R.id.user_xieyi);
		assertEquals(AdActivity.class.getName(), agreement.getComponent().getClassName());
		Intent aboutUs = click(screen, R.id.about_us_layout);
		AboutUsActivity us = AppRun.open(AboutUsActivity.class, aboutUs);
		assertEquals(app().getString(R.string.about_us), ((TextView) us.findViewById(R.id.activity_title)).getText().toString());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		StandInServer server = AppRun.service();
		SettingActivity settings = settings();
		UserSuggestionActivity s = AppRun.open(UserSuggestionActivity.class, click(settings, R.id.setting_feedback_layout));
		((EditText) s.findViewById(R.id.suggestion_edit)).setText("希望增加夜间模式");
		((EditText) s.findViewById(R.id.suggest_contacts)).setText("13800138000");
		// Rows are counted first so the new feedback row is found at index before. containsValue
		// avoids tying the check to a column name, and row.toString() becomes the failure message.
		int before = server.db.table("feedback").size();
		s.findViewById(R.id.suggestion_commit).performClick();
		AppRun.until(() -> server.db.table("feedback").size() == before + 1);
		Map<String, String> row = server.db.table("feedback").get(before);
		assertTrue(row.toString(), row.containsValue("希望增加夜间模式"));
	}

	@Test
	public void feedbackChecks() {
		UserSuggestionActivity s = AppRun.open(UserSuggestionActivity.class, new Intent(app(), UserSuggestionActivity.class));
		EditText text = (EditText) s.findViewById(R.id.suggestion_edit);
		EditText contact = (EditText) s.findViewById(R.id.suggest_contacts);
		// Checks run in order. Empty text is refused even with a valid contact. A text of 141
		// characters is refused, so the limit is at most 140. A contact of "abc" is refused once
		// the text is valid.
		contact.setText("a@b.cn");
		s.findViewById(R.id.suggestion_commit).performClick();
		assertEquals(app().getString(R.string.send_null_error), toast());
		// new String(new char[141]) is 141 NUL characters; replace turns each into 字.
		text.setText(new String(new char[141]).replace('\0', '字'));
		s.findViewById(R.id.suggestion_commit).performClick();
		assertEquals(app().getString(R.string.send_outof_length), toast());
		text.setText("好");
		contact.setText("abc");
		s.findViewById(R.id.suggestion_commit).performClick();
		assertEquals(app().getString(R.string.suggestion_contacts_wrong), toast());
	}

	@Test
	public void recommendedAppsOpen() throws Exception {
		SettingActivity settings = settings();
		Intent rec = click(settings, R.id.setting_recommend_layout);
		assertEquals(ContainerUmengActivity.class.getName(), rec.getComponent().getClassName());
		Activity wall = AppRun.open(ContainerUmengActivity.class, rec);
		// The list being shown confirms the recommended-apps wall laid out inside its container
		// activity.
		assertTrue(wall.findViewById(R.id.list).isShown());
	}

	@Test
	public void aboutUsShowsContactPage() {
		// LoadingType 1 switches the about screen to its contact variant: different title and a
		// bundled asset page in the WebView.
		AboutUsActivity us = AppRun.open(AboutUsActivity.class, new Intent(app(), AboutUsActivity.class).putExtra("LoadingType", 1));
		assertEquals(app().getString(R.string.contact_us), ((TextView) us.findViewById(R.id.activity_title)).getText().toString());
		assertEquals("file:///android_asset/contactus.html",
				shadowOf((android.webkit.WebView) us.findViewById(R.id.more_page_content_text)).getLastLoadedUrl());
	}

	@Test
	public void crashOpensReportScreenWhichSends() throws Exception {
		StandInServer server = AppRun.service();
		// An uncaught exception on a background thread must reach the app's crash handling. join
		// waits for that thread to die, so the handler has run before the started activity is
		// read.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
		CrashActivity screen = AppRun.open(CrashActivity.class, crash);
		int before = server.db.table("crash").size();
		screen.findViewById(R.id.send_sevice).performClick();
		AppRun.until(() -> server.db.table("crash").size() == before + 1);
		Map<String, String> row = server.db.table("crash").get(before);
		// exeption and stack_trace are the column names the report is stored under; the message
		// and the exception class must both reach the server.
		assertTrue(row.get("exeption").contains("boom"));
		assertTrue(row.get("stack_trace").contains("IllegalStateException"));
	}

	@Test
	public void networkStateIsRecorded() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		EGApplication application = (EGApplication) app();
		// A username is set first so the end of the test can show that the reconnect clears it.
		application.dataManager.setUsername("token-user");
		// Both mobile and wifi are reported disconnected. The broadcast must then raise the
		// hardware error toast and store netIsOk as false.
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
				true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app().getString(R.string.net_hardware_error), toast());
		assertFalse(PrefUtil.getBoolean(app(), "netIsOk", true));

		NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED);
		// Set through reflection because NetworkInfo has no public setter for its type name.
		ReflectionHelpers.setField(wap, "mTypeName", "MOBILE");
		// A connected mobile network with the extra info "ctwap" must give netIsOk true and
		// needProxy true, and it clears the stored username.
		shadowOf(wap).setExtraInfo("ctwap");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, wap);
		shadowOf(cm).setActiveNetworkInfo(wap);
		app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PrefUtil.getBoolean(app(), "netIsOk", false));
		assertTrue(PrefUtil.getBoolean(app(), "needProxy", false));
		assertNull(application.dataManager.getUsername());
	}
}
