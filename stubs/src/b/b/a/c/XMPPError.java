// Stand-in for the obfuscated XMPP library's error element of a packet.
package b.b.a.c;

public class XMPPError {
	private final int code;
	private final String message;

	public XMPPError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/** getMessage */
	public String a() {
		return message;
	}

	@Override
	public String toString() {
		return code + (message != null ? " " + message : "");
	}
}
