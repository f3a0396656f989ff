/*
 * Keeps the browser-compatible cookie rules but turns validation off, so every parsed cookie is
 * kept whatever its domain or path.
 */
package com.quaranor.net;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.impl.cookie.BrowserCompatSpec;

class EasyCookieSpec extends BrowserCompatSpec {
	final EasyCookieSpecFactory factory; 

	EasyCookieSpec(EasyCookieSpecFactory factory) {
		this.factory = factory;
	}

	public void validate(Cookie arg0, CookieOrigin arg1) {
		// Accepts every cookie without validation.
	}
}
