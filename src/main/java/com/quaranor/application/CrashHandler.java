/*
 * Once installed as an uncaught exception handler, turns a crash into a report screen. It puts the
 * exception text, device fingerprint, full stack trace and app version into an Intent for
 * CrashActivity, starts that activity and kills the current process, so the report runs in a new
 * process.
 */
package com.quaranor.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.quaranor.job1001.CrashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Opens CrashActivity, with the extras it reads, for any exception no thread caught, then ends the
 * process.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;

	CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Intent intent = new Intent(context, CrashActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK makes
		// the report start in a fresh task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("EXCEPTION", ex.toString());
		intent.putExtra("FINGERPRINT", Build.FINGERPRINT);
		intent.putExtra("STACK_TRACE", trace.toString());
		// If the package lookup fails, the intent just lacks the two version extras; versionCode
		// is sent as a String, not an int.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			intent.putExtra("versionName", info.versionName);
			intent.putExtra("versionCode", String.valueOf(info.versionCode));
		} catch (Exception e) {
		}
		context.startActivity(intent);
		Process.killProcess(Process.myPid());
	}
}
