// Stand-in for the obfuscated XMPP library's IQ packet (d = IQ, nested a_2 = IQ type).
package b.b.a.c;

public abstract class d extends g {
	/** IQ type: a get, b set, c result, d error. */
	public enum a_2 {
		a, b, c, d
	}

	private a_2 type = a_2.a;

	/** getChildElementXML: the packet's payload as XML, or null for none. */
	public abstract String a();

	/** setType */
	public void a(a_2 type) {
		this.type = type;
	}

	/** getType */
	public a_2 g() {
		return type;
	}
}
