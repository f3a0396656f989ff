/*
 * Runs the app under Robolectric up to its home screen and checks what the user sees there. Every
 * test first calls AppRun.service() and then reaches MainActivity through AppRun.toHome(). After
 * clicks or key presses the main looper is idled, so that posted work runs before the assertions.
 * The tests cover the home grid and the stored banner image, opening the person-center menu from
 * the header button, doing that again after a rebuild from saved state, and the two back presses
 * that lead to the quit dialog.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The program starts to its home screen; its menus and its back key. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startReachesHomeGrid() throws Exception {
		AppRun.service();
		// the banner is kept under its own name, beside a file saved before
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A one-byte old.png is placed in the banner folder first, so the test can show that
		// saving the banner leaves other files there alone.
		File saved = new File(Environment.getExternalStorageDirectory(), "elanwgraduate/mainpage");
		saved.mkdirs();
		Files.write(new File(saved, "old.png").toPath(), new byte[] { 1 });
		MainActivity home = AppRun.toHome();
		GridView grid = (GridView) home.findViewById(R.id.homepage_gridview);
		assertTrue(grid.isShown());
		// The home grid must list nine entries.
		assertEquals(9, grid.getAdapter().getCount());
		// The banner is written in the background, so the test waits for banner_campus.png to
		// appear, then checks that old.png still holds its single byte.
		AppRun.until(() -> new File(saved, "banner_campus.png").exists());
		assertEquals(1, new File(saved, "old.png").length());
	}

	@Test
	public void headImageOpensPersonCenterOnLoginForm() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		// The login form starts hidden and must become visible only once the header's right button
		// opens the sliding menu.
		assertFalse(home.findViewById(R.id.login).isShown());
		home.findViewById(R.id.content_frame).findViewById(R.id.header4_rightBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.slidingMenu.isMenuShowing());
		assertTrue(home.findViewById(R.id.login).isShown());
		assertTrue(home.findViewById(R.id.user_name).isShown());
	}

	@Test
	public void homeRestoredFromSavedStateStillOpensPersonCenter() throws Exception {
		AppRun.service();
		Intent main = AppRun.toHome().getIntent();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).setup();
		// The wait lets work the first screen posted finish before its state is saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Bundle state = new Bundle();
		screen.saveInstanceState(state);
		// A second activity is built from the same intent plus the saved bundle, so the header
		// button is tested on a restored screen rather than a fresh one.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup(state).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		home.findViewById(R.id.content_frame).findViewById(R.id.header4_rightBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.slidingMenu.isMenuShowing());
	}

	@Test
	public void backOnHomeAsksBeforeQuitting() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		// The first back press opens the sliding menu instead of quitting.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(home.slidingMenu.isMenuShowing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		assertEquals(home.getString(R.string.exit_contents),
				((TextView) quit.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		// The second back press only shows the dialog, and the activity finishes only after the
		// confirm button is clicked.
		assertFalse(home.isFinishing());
		quit.findViewById(R.id.btn_dialog_quit_sure).performClick();
		assertTrue(home.isFinishing());
	}
}
