/*
 * Reacts to the response passed to a(), acting only when it is a b.b.a.c.d and branching on the
 * value of its g(). For a_2.d it logs an error unless the error text contains "409"; for a_2.c it
 * adopts the username and password given at construction, saves them in the owning activity's
 * preferences and starts the user's connection.
 */
package com.quaranor.job1001.client;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Handles the server's answer to the XMPP account registration.
 */
class XmppRegisterCallback implements b.b.a.i {
    // INSTANCE PROPERTIES =====================================================
    final UserInfo.Owner owner;
    private final String username;
    private final String password;

    XmppRegisterCallback(final UserInfo.Owner owner,
    		final String username, final String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    // REQUEST LISTENER ========================================================
    @Override
    public void a(b.b.a.c.g response) {
        // Responses of any other type, and any other g() value, are ignored.
        if (response instanceof b.b.a.c.d) {
        	b.b.a.c.d serviceRequest = (b.b.a.c.d) response;
            if (serviceRequest.g() == b.b.a.c.d.a_2.d) {
                if (!serviceRequest.m().toString().contains("409")) {
                    Log.e(UserInfo.TAG,
                    		"Unknown error while registering XMPP account! "
                    				+ serviceRequest.m().a());
                }
            } else if (serviceRequest.g() ==
            		b.b.a.c.d.a_2.c) {

                // Init user
                this.owner.user.setUsername(username);
                this.owner.user.setPassword(password);
                SharedPreferences.Editor editor =
                		this.owner.activity.preferences.edit();
                editor.putString("XMPP_USERNAME", username);
                editor.putString("XMPP_PASSWORD", password);
                // commit() writes synchronously, so the saved credentials are stored before
                // connect() runs.
                editor.commit();

                // Connect!
                this.owner.user.connect();
            }
        }
    }
}
