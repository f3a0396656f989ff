/*
 * Holds the stored account and a ConnectionManager; connect builds a new manager when none is
 * running. With no username, connect sends a registration and returns. With a username, it
 * installs a listener keyed by that name which forwards NotificationPackets to the owning service.
 * The Owner object lets callbacks reach both this client and the service.
 */
package com.quaranor.job1001.client;

import android.text.TextUtils;

import java.util.UUID;

import b.b.a.XMPPConnection;
import b.b.a.i;
import b.b.a.c.d;
import b.b.a.c.g;

/**
 * The push client's XMPP session. A device without a stored account first registers one
 * (XmppRegisterCallback stores it and connects again); a connected account listens for
 * NotificationPackets and hands them to the NotificationService.
 */
public class UserInfo {
	public static final String TAG = "UserInfo";

	/**
	 * This is handed to XmppRegisterCallback, so the registration reply can reach this client and
	 * the service.
	 */
	private final Owner owner = new Owner();
	private ConnectionManager manager;
	private String username;
	private String password;

	UserInfo(NotificationService service) {
		owner.user = this;
		owner.activity = service;
		// An empty stored username makes connect register a new account instead of listening.
		username = service.preferences.getString("XMPP_USERNAME", "");
		password = service.preferences.getString("XMPP_PASSWORD", "");
	}

	/**
	 * Null while not connected.
	 */
	public XMPPConnection getConnection() {
		return manager == null ? null : manager.connection;
	}

	ConnectionManager getManager() {
		return manager;
	}

	public boolean isConnected() {
		return manager != null && manager.running;
	}

	public String getUserName() {
		return username;
	}

	void setUsername(String username) {
		this.username = username;
	}

	void setPassword(String password) {
		this.password = password;
	}

	public void connect() {
		if (!isConnected()) {
			// A manager that exists but has been stopped is replaced, so its listeners are not
			// carried over.
			manager = new ConnectionManager();
		}
		if (TextUtils.isEmpty(username)) {
			register();
			return;
		}
		// addListener first removes any listener under the same name, so repeated connects keep
		// one listener for the account.
		manager.addListener(username, new i() {
			@Override
			public void a(g packet) {
				if (packet instanceof NotificationPacket) {
					owner.activity.onNotification((NotificationPacket) packet);
				}
			}
		});
	}

	/**
	 * Drops the current connection, if any, and connects again.
	 */
	void reconnect() {
		new PersistentConnectionTerminator(this).run();
	}

	void disconnect() {
		if (isConnected()) {
			manager.removeListener(username);
			manager.stop();
		}
	}

	/**
	 * Sends a new random account; only the reply to this packet reaches XmppRegisterCallback.
	 */
	private void register() {
		// With the hyphens stripped, each value is 32 hexadecimal characters.
		String newUsername = UUID.randomUUID().toString().replace("-", "");
		String newPassword = UUID.randomUUID().toString().replace("-", "");
		final XMPPConnection connection = manager.connection;
		final RegistrationPacket registration = new RegistrationPacket(newUsername, newPassword);
		registration.a(d.a_2.b);
		registration.f(UUID.randomUUID().toString());
		final i callback = new XmppRegisterCallback(owner, newUsername, newPassword);
		// The listener is added before the packet is sent, so the reply cannot arrive before
		// anything is listening for it.
		connection.addPacketListener(new i() {
			@Override
			public void a(g packet) {
				// A match removes this listener before the callback runs, so the callback fires at
				// most once per registration.
				if (registration.getPacketID().equals(packet.getPacketID())) {
					connection.removePacketListener(this);
					callback.a(packet);
				}
			}
		});
		connection.a(registration);
	}

	/**
	 * A two-way link set up in the UserInfo constructor; its package-visible fields are reached by
	 * callbacks in this package.
	 */
	static class Owner {
		UserInfo user;
		NotificationService activity;
	}
}
