// Stand-in for the obfuscated XMPP library's connection: no server; it records every packet sent
// and hands packets given to deliver() to its listeners, as if the server had pushed them.
package b.b.a;

import b.b.a.c.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XMPPConnection {
	private final List<g> sent = Collections.synchronizedList(new ArrayList<g>());
	private final List<i> listeners = new CopyOnWriteArrayList<i>();

	/** sendPacket */
	public void a(g packet) {
		// Only keeps the packet in a list, while a real XMPP connection would send it to the
		// server.
		sent.add(packet);
	}

	public List<g> getSentPackets() {
		return sent;
	}

	public void addPacketListener(i listener) {
		listeners.add(listener);
	}

	public void removePacketListener(i listener) {
		listeners.remove(listener);
	}

	/** Hands an incoming packet to every listener. */
	public void deliver(g packet) {
		for (i listener : listeners) {
			listener.a(packet);
		}
	}
}
