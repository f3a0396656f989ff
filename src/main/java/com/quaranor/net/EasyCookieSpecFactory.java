/*
 * Supplies the HTTP client with a new EasyCookieSpec for the "easy" cookie policy that
 * createClient registers.
 */
package com.quaranor.net;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

class EasyCookieSpecFactory implements CookieSpecFactory {

    public CookieSpec newInstance(HttpParams hp) {
        return new EasyCookieSpec(this);
    }
}
