// Stand-in for the obfuscated XMPP library's packet listener (i = PacketListener).
package b.b.a;

public interface i {
	/** processPacket */
	void a(b.b.a.c.g packet);
}
