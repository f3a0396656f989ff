/*
 * Runs LoadingActivity against the StandInServer service and checks what its start task does. It
 * fetches a token into the application's dataManager and compares the client version with the
 * service's client_version row. With saved credentials, it also logs in. start drops the local
 * database, launches the screen, and polls until another screen is started or a dialog shows. Each
 * test then reads the service tables, the preferences and the application's mNetworkHelper.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The program's start against the stand-in service: token handshake, version check, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class HandshakeTest {

	static EGApplication app() {
		return (EGApplication) RuntimeEnvironment.getApplication();
	}

	/** Launches LoadingActivity and idles until its start task has shown a dialog or opened the next screen. */
	static Intent start() throws InterruptedException {
		AppRun.dropDatabase();
		AppRun.open(LoadingActivity.class,
				new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class));
		// Each round advances the paused looper by 100 ms and then sleeps 20 ms of real time, so
		// the start task's background thread can run. The test gives up after 200 rounds.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app()).getNextStartedActivity();
			Dialog d = ShadowDialog.getLatestDialog();
			// A showing dialog with no started screen returns null. That is how the version test
			// tells the update dialog from going straight on.
			if (next != null || d != null && d.isShowing())
				return next;
			Thread.sleep(20);
		}
		throw new AssertionError("the start task never finished");
	}

	/**
	 * Writes the preference keys the start task reads for auto-login, as an earlier login with
	 * remembered credentials would leave them.
	 */
	static void savedLogin(String name, String pwd) {
		PrefUtil.putBoolean(app(), "hasLogined", true);
		PrefUtil.putString(app(), "save_username", name);
		PrefUtil.putString(app(), "save_userpwd", pwd);
	}

	@Test
	public void startFetchesTokenAndSameVersionGoesOnToWelcome() throws Exception {
		StandInServer server = AppRun.service();
		int tokens = server.db.table("token").size();
		Intent next = start();
		// Exactly one token row is added. It is read at the old size, which is the new last index.
		assertEquals(tokens + 1, server.db.table("token").size());
		Map<String, String> issued = server.db.table("token").get(tokens);
		// As the asserts show, the app keeps the token's access_token as dataManager's password
		// and its secret as dataManager's username.
		assertEquals(issued.get("access_token"), app().dataManager.getPassword());
		assertEquals(issued.get("secret"), app().dataManager.getUsername());
		assertNotNull(next);
		assertEquals(WelComeAppActivity.class.getName(), next.getComponent().getClassName());
		// The default of true means this only passes if the start task wrote false.
		assertFalse(PrefUtil.getBoolean(app(), "hasNewVersion", true));
	}

	@Test
	public void newerVersionOnServiceShowsUpdateDialog() throws Exception {
		StandInServer server = AppRun.service();
		Map<String, String> v = server.db.find("client_version", "clientName", "android_campus_client");
		String old = v.get("version");
		// Raising the service's version above the client's triggers the update dialog. finally
		// restores the value because the service outlives a test.
		v.put("version", "1.5");
		try {
			assertNull(start());
		} finally {
			v.put("version", old);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(app().getString(R.string.new_version_tips),
				((TextView) d.findViewById(R.id.tv_dialog_quit_title)).getText().toString());
		// The stored message holds literal backslash-n pairs, which the dialog shows as line
		// breaks.
		assertEquals(v.get("msg").replace("\\n", "\n"),
				((TextView) d.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		assertTrue(PrefUtil.getBoolean(app(), "hasNewVersion", false));
		// Cancelling the update still continues to the welcome screen.
		d.findViewById(R.id.btn_dialog_quit_cancel).performClick();
		assertEquals(WelComeAppActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedCredentialsLogInThroughDoLogin() throws Exception {
		StandInServer server = AppRun.service();
		Map<String, String> user = server.db.find("person", "uname", "test");
		savedLogin("test", "123456");
		start();
		assertTrue(app().mNetworkHelper.isVisible());
		assertEquals(user.get("id"), app().mNetworkHelper.getUid());
		assertEquals(user.get("uname"), app().mNetworkHelper.getNickname());
		// The login's Prnd is appended to the URL parameters that later requests carry.
		assertTrue(app().mNetworkHelper.getUrlParams().endsWith("&prnd=" + user.get("Prnd")));
	}

	@Test
	public void savedWrongPasswordIsRefused() throws Exception {
		StandInServer server = AppRun.service();
		String prnd = server.db.find("person", "uname", "test").get("Prnd");
		savedLogin("test", "654321");
		// A refused login still moves on to a next screen.
		assertNotNull(start());
		assertFalse(app().mNetworkHelper.isVisible());
		// The refused login leaves the person's Prnd on the service unchanged.
		assertEquals(prnd, server.db.find("person", "uname", "test").get("Prnd"));
	}
}
