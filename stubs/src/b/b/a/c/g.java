// Stand-in for the obfuscated XMPP library's packet base class (g = Packet).
package b.b.a.c;

public abstract class g {
	private String packetId;
	private String to;
	private XMPPError error;

	/** setPacketID */
	public void f(String packetId) {
		this.packetId = packetId;
	}

	/** setTo */
	public void g(String to) {
		this.to = to;
	}

	/** getError: null unless the packet carries an error. */
	public XMPPError m() {
		return error;
	}

	public void setError(XMPPError error) {
		this.error = error;
	}

	public String getPacketID() {
		return packetId;
	}

	public String getTo() {
		return to;
	}
}
