/*
 * Keeps the activity bound to NotificationService between onStart and onStop and exchanges
 * Messenger messages with it. bindNotificationService binds only while the "needPush" preference
 * is true, and true is the default. BindServiceConnection then fills serviceMessenger and calls
 * sendRegister, which sends what 1 with messenger as replyTo. IncomingHandler takes what 3 with a
 * HashMap payload, posts its packet id through the application client and passes the parsed
 * NOTIFICATION_URI to onNotificationType for subclasses. unbindNotificationService sends what 2
 * before unbinding, and bound plus serviceMessenger are the state that all of these steps share.
 */
package com.baidu.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.client.NotificationService;

import java.util.HashMap;

public abstract class BasicBindServiceActivity extends BasicMobileActivity {
	/**
	 * Set from bindService's result, then again by the connection callback, and cleared only in
	 * unbindNotificationService.
	 */
	boolean bound = false;
	Messenger serviceMessenger;

	private ServiceConnection serviceConnection = new BindServiceConnection(
			BasicBindServiceActivity.this);
	/**
	 * Every message sent to the service carries this as replyTo, so replies arrive on
	 * IncomingHandler on this thread.
	 */
	final Messenger messenger = new Messenger(new IncomingHandler());

	@Override
	protected void onStart() {
		super.onStart();
		bindNotificationService(this);
	}

	/**
	 * Binds through host: this activity, or the activity showing a view holder that is no started
	 * activity itself (PersonCenterView).
	 */
	public void bindNotificationService(Context host) {
		boolean isNeedPush=PrefUtil.getBoolean(host, "needPush", true);
		if(isNeedPush){
			Intent intent = new Intent(host, NotificationService.class);
			// When push is off, no bind happens and bound keeps its previous value.
			bound = host.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindNotificationService(this);
	}

	public void unbindNotificationService(Context host) {
		// bound is set once bindService succeeds, so a binding is released even when its
		// connection never arrived.
		if (bound) {
			if (serviceMessenger != null) {
				try {
					// what 2 is sent only on unbind, with the same replyTo that sendRegister used.
					Message msg = Message.obtain(null, 2);
					msg.replyTo = messenger;
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
				}
			}
			// Unbinding still runs when the send above throws, because the RemoteException is
			// dropped.
			host.unbindService(serviceConnection);
			bound = false;
		}
	}

	protected void onNotificationType(int notificationType) {

	}

	void sendRegister() {
		if (bound && serviceMessenger != null) {
			try {
				Message msg = Message.obtain(null, 1);
				msg.replyTo = messenger;
				msg.arg1 = 0;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (msg.obj instanceof HashMap) {
					HashMap payload = (HashMap) msg.obj;
					String s = (String) payload
							.get("NOTIFICATION_URI");
					String from = (String) payload
							.get("NOTIFICATION_FROM");
					String packetId = (String) payload
							.get("PACKET_ID");

					postNotification(packetId, from);

					// NOTIFICATION_URI is parsed with a default of 0, and the result goes to the
					// subclass hook after the packet is posted.
					int notificationType = NumberParser.parseIntOrDefault(s, 0);
					onNotificationType(notificationType);
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}
	

	private void postNotification(String packetId, String from) {
		// Without a packet id there is nothing to post, so from is ignored.
		if (packetId != null) {
			b.b.a.c.d req = new BindActivityRequest(
					BasicBindServiceActivity.this);
			// packetId goes to f and from goes to g on the b.b.a.c.d request; any exception from
			// the connection is swallowed.
			req.a(b.b.a.c.d.a_2.c);
			req.f(packetId);
			req.g(from);
			try {
				((EGApplication) getApplication()).mClient.getConnection().a(req);
			} catch (Exception e) {
			}
		}
	}

}
