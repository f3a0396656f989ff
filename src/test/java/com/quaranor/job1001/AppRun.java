/*
 * Shared helpers that drive the app under Robolectric: one StandInServer kept in a static field
 * for the whole JVM, polling waits for work that finishes on real background threads, and the
 * launch path from LoadingActivity to MainActivity. open pauses the Choreographer before building
 * an activity. until and nextStarted both alternate idling the main looper with short real sleeps,
 * so results from background threads can post back. toHome drops the database first so
 * LoadingActivity installs it anew, and loggedIn builds on toHome, so the service must be started
 * before either walks the screens.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.DatabaseInstaller;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/** Test helper: the stand-in service as the app's proxy, and the walk from the launcher to the home screen. */
final class AppRun {
	static StandInServer server;

	private AppRun() {
	}

	/** Starts the stand-in service once, on the port the http.proxyPort setting points the app at. */
	static StandInServer service() throws Exception {
		if (server == null) {
			// Integer.getInteger returns 8089 when the property is unset or not a number; the port
			// must match where the app's proxy setting sends its requests.
			server = StandInServer.start(Integer.getInteger("http.proxyPort", 8089));
		}
		return server;
	}

	/** Idles the main looper until the condition holds (background requests run on real threads). */
	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms looper time plus a 20 ms real sleep, about 4 s of wall time,
		// before the final assert fails with "timed out".
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Runs the main looper until an activity start is recorded, letting background tasks finish. */
	static Intent nextStarted() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 300; i++) {
			// Each round advances the looper clock by 500 ms; up to 300 rounds with 50 ms real
			// sleeps give a background task about 15 s to post its activity start.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// getNextStartedActivity consumes the recorded intent, so the caller must keep this
			// return value.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no activity was started");
	}

	/** Starts an activity; frames then wait for the clock, so looping animations can't hold the looper forever. */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// While paused, the Choreographer delivers frames only as the looper clock advances, so an
		// endless animation cannot keep an idle call from returning.
		ShadowChoreographer.setPaused(true);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Lets work posted during setup run for 100 ms of looper time before the caller inspects
		// views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	/**
	 * The app keeps its basic-data database at a fixed device path, which on this host outlives a
	 * test run: drop it so that it is installed anew from R.raw.data.
	 */
	static void dropDatabase() {
		for (String suffix : new String[] { "", "-wal", "-shm", "-journal" }) {
			// Missing files make delete return false and are skipped; the -wal, -shm and -journal
			// companions go too, so no old state is reattached to the fresh copy.
			new File("/data/data/com.quaranor.job1001/databases/final_basic.db" + suffix).delete();
		}
	}

	/** A fresh copy of the basic-data database, as LoadingActivity installs it. */
	static void installDatabase() {
		dropDatabase();
		new DatabaseInstaller(RuntimeEnvironment.getApplication()).copyDatabase();
	}

	/** Home → person center → log the seed user in on its form; returns home, showing the person center. */
	static MainActivity loggedIn() throws Exception {
		service();
		MainActivity home = toHome();
		home.findViewById(R.id.content_frame).findViewById(R.id.header4_rightBtn).performClick();
		// Idling lets the views brought up by the click, including user_name and user_pwd, appear
		// before they are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) home.findViewById(R.id.user_name)).setText("test");
		((EditText) home.findViewById(R.id.user_pwd)).setText("123456");
		home.findViewById(R.id.login).performClick();
		EGApplication app = (EGApplication) RuntimeEnvironment.getApplication();
		// Login goes over the network, so this polls until mNetworkHelper reports visible and the
		// person center's resume button is shown.
		until(() -> app.mNetworkHelper.isVisible() && home.findViewById(R.id.button_person_center_resume).isShown());
		return home;
	}

	/** LoadingActivity (which installs the database) → WelComeAppActivity → tap "open" → MainActivity. */
	static MainActivity toHome() throws Exception {
		dropDatabase();
		Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
		open(LoadingActivity.class, launch);
		// LoadingActivity starts the welcome screen only after its background work, so its intent
		// is polled for.
		Intent welcome = nextStarted();
		WelComeAppActivity welcomeActivity = open(WelComeAppActivity.class, welcome);
		welcomeActivity.findViewById(R.id.openMain).performClick();
		// Here the intent is read directly, without polling.
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainActivity home = open(MainActivity.class, main);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}
}
