/*
 * Launches the app under Robolectric with native graphics instead of testing it. It starts the
 * service and walks to the home screen, optionally opening the secondary menu. It then prints the
 * visible view tree with ids, texts and bounds, and draws the window into a PNG.
 */
package com.quaranor.job1001;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a unit test: starts the program, `mvn -q test -Dtest=StartApp`. It runs the stand-in
 * service, walks from the launcher to the home screen, prints the view tree and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun.service();
		MainActivity home = AppRun.toHome();
		// Run with -Dmenu=true to capture the secondary menu open; 100 ms of looper time lets it
		// finish showing.
		if (Boolean.getBoolean("menu")) {
			home.slidingMenu.showSecondaryMenu();
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		View root = home.getWindow().getDecorView();
		System.out.println("Home screen: " + home.getClass().getName() + ", window " + root.getWidth() + "x" + root.getHeight());
		dump(root, "");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The launch.png system property overrides the output path.
		File out = new File(System.getProperty("launch.png", "target/home.png"));
		try (OutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static void dump(View v, String indent) {
		// Views that are INVISIBLE or GONE are skipped along with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() == View.NO_ID ? "" : " #" + name(v);
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text
				+ " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ");
			}
		}
	}

	private static String name(View v) {
		try {
			// Ids missing from the resources, such as generated ones, make getResourceEntryName
			// throw NotFoundException, a RuntimeException; those are printed in hex instead.
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return Integer.toHexString(v.getId());
		}
	}
}
