/*
 * Owns the push client for as long as the service lives. onCreate builds the UserInfo, publishes
 * it as EGApplication.mClient and connects; onDestroy disconnects and clears it. Pushes enter
 * through onNotification, are moved to the main thread, and are handed by dispatch to every
 * registered Messenger. Client registrations and posted pushes run on the same handler, so the
 * clients list is only touched on that one thread.
 */
package com.quaranor.job1001.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.NumberParser;
import com.quaranor.job1001.NewPMailBoxActivity;
import com.quaranor.job1001.PushWhoSeeMeActivity;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the push connection (EGApplication.mClient) while started or bound. Bound screens
 * register a reply Messenger (what 1, unregister what 2) and get every push as what 3 with
 * {NOTIFICATION_URI, NOTIFICATION_FROM, PACKET_ID}; types 40 and 50 also show a notification
 * that opens the mailbox or the who-viewed-me screen.
 */
public class NotificationService extends Service {
	public static final String ACTION = "com.quaranor.job1001.client.NotificationService";

	/**
	 * Opened in onCreate before the UserInfo is built, because the UserInfo constructor reads the
	 * stored account from it.
	 */
	SharedPreferences preferences;
	private UserInfo client;
	private final ArrayList<Messenger> clients = new ArrayList<Messenger>();
	/**
	 * Created as the service is constructed on the main thread, so it runs on the main looper.
	 */
	private final Handler handler = new ClientHandler();
	private final Messenger messenger = new Messenger(handler);
	private final IBinder binder = new LocalBinder();

	/**
	 * Names the service by class, so it needs no Context.
	 */
	public static Intent createIntent() {
		Intent intent = new Intent(ACTION);
		// The fixed package and class name make the intent explicit, so it reaches this service
		// without a Context.
		intent.setClassName("com.quaranor.job1001", NotificationService.class.getName());
		return intent;
	}

	public class LocalBinder extends Binder {
		public NotificationService getService() {
			return NotificationService.this;
		}
	}

	public Messenger getMessenger() {
		return messenger;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		client = new UserInfo(this);
		((EGApplication) getApplication()).mClient = client;
		client.connect();
	}

	/**
	 * A start (after login, or from the push switch) renews a registered session; a registration
	 * still waiting for its reply is left alone.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!TextUtils.isEmpty(client.getUserName())) {
			client.reconnect();
		}
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and connects again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		client.disconnect();
		((EGApplication) getApplication()).mClient = null;
		super.onDestroy();
	}

	/**
	 * May be called on the connection's thread; the work is done on the main thread.
	 */
	void onNotification(final NotificationPacket packet) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dispatch(packet);
			}
		});
	}

	private void dispatch(NotificationPacket packet) {
		int type = NumberParser.parseIntOrDefault(packet.type, 0);
		// Only these two types show a notification; every push, whatever its type, still goes to
		// the registered clients below.
		if (type == 40 || type == 50) {
			showNotification(type, packet);
		}
		// One map instance goes into every message sent for this push.
		HashMap<String, String> payload = new HashMap<String, String>();
		payload.put("NOTIFICATION_URI", packet.type);
		payload.put("NOTIFICATION_FROM", packet.from);
		payload.put("PACKET_ID", packet.getPacketID());
		// A copy is walked so that a client whose send throws can be removed mid-loop; the
		// exception means the target can no longer be reached.
		for (Messenger target : new ArrayList<Messenger>(clients)) {
			try {
				target.send(Message.obtain(null, 3, payload));
			} catch (RemoteException e) {
				clients.remove(target);
			}
		}
	}

	private void showNotification(int type, NotificationPacket packet) {
		Intent intent;
		if (type == 40) {
			intent = new Intent(this, NewPMailBoxActivity.class);
			intent.putExtra("PMAIL_FROM", 1);
		} else {
			intent = new Intent(this, PushWhoSeeMeActivity.class);
		}
		intent.putExtra("NOTIFICATION_FROM", packet.from);
		intent.putExtra("PACKET_ID", packet.getPacketID());
		// NEW_TASK is needed to start an activity from a service context; SINGLE_TOP reuses the
		// screen if it is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
		// FLAG_IMMUTABLE exists from API 23, so older releases get only FLAG_UPDATE_CURRENT.
		if (Build.VERSION.SDK_INT >= 23) {
			pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// The type doubles as the request code, so types 40 and 50 keep separate pending intents.
		// A later push of the same type updates the extras of the existing intent through
		// FLAG_UPDATE_CURRENT.
		PendingIntent contentIntent = PendingIntent.getActivity(this, type, intent, pendingFlags);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel. Creating the "push" channel again on
			// every push is allowed and keeps the settings the channel already has.
			manager.createNotificationChannel(new NotificationChannel("push",
					getApplicationInfo().loadLabel(getPackageManager()),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "push");
		} else {
			builder = new Notification.Builder(this);
		}
		// The icon is the one PushNotifier.setNotifyIcon saved in the same preferences file, or
		// else the launcher icon.
		builder.setSmallIcon(preferences.getInt("NOTIFICATION_ICON", R.drawable.ic_launcher))
				.setContentTitle(packet.title).setContentText(packet.message)
				.setContentIntent(contentIntent).setAutoCancel(true);
		// The type is also the notification id, so a new push replaces the shown notification of
		// its type. At most one notification is shown for 40 and one for 50.
		manager.notify(type, builder.build());
	}

	/**
	 * what 1 registers msg.replyTo, what 2 unregisters it.
	 */
	private class ClientHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The sender must set msg.replyTo. Registering the same Messenger twice adds it
				// twice, and each unregister removes one entry.
				clients.add(msg.replyTo);
				break;
			case 2:
				clients.remove(msg.replyTo);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}
}
