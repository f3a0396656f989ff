/*
 * Keeps at most one packet listener per name on its XMPPConnection and replaces the old one when a
 * name is reused. stop removes them all and marks the manager as no longer running.
 */
package com.quaranor.job1001.client;

import java.util.ArrayList;
import java.util.HashMap;

import b.b.a.XMPPConnection;
import b.b.a.i;

/**
 * One XMPP connection and the packet listeners installed on it, one per account name.
 */
class ConnectionManager {
	final XMPPConnection connection = new XMPPConnection();
	boolean running = true;
	private final HashMap<String, i> listeners = new HashMap<String, i>();

	void addListener(String name, i listener) {
		removeListener(name);
		listeners.put(name, listener);
		connection.addPacketListener(listener);
	}

	void removeListener(String name) {
		i listener = listeners.remove(name);
		if (listener != null) {
			connection.removePacketListener(listener);
		}
	}

	void stop() {
		// The loop walks a copy of the names because removeListener deletes entries from the map.
		for (String name : new ArrayList<String>(listeners.keySet())) {
			removeListener(name);
		}
		running = false;
	}
}
