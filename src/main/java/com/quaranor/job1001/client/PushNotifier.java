/*
 * Starts and stops NotificationService through its explicit intent, for callers that hold a
 * Context.
 */
package com.quaranor.job1001.client;

import android.content.Context;

/**
 * Starts and stops the push service; the icon is kept for the notifications it shows.
 */
public class PushNotifier {
	private Context context;

	public PushNotifier(Context context) {
		this.context = context;
	}

	public void setNotifyIcon(int iconId) {
		// This writes to client_preferences, the file from which NotificationService reads
		// NOTIFICATION_ICON for each notification. commit writes synchronously before returning.
		context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).edit()
				.putInt("NOTIFICATION_ICON", iconId).commit();
	}

	public void startPush() {
		context.startService(NotificationService.createIntent());
	}

	public void stopPush() {
		context.stopService(NotificationService.createIntent());
	}
}
