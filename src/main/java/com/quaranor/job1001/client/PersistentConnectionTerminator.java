/*
 * Runnable that re-establishes a UserInfo connection: if the user reports being connected, it
 * first removes the listener registered under the user's name from the manager and stops that
 * manager, then calls connect().
 */
package com.quaranor.job1001.client;

import android.util.Log;

class PersistentConnectionTerminator implements Runnable {
    // INSTANCE PROPERTIES =====================================================
    final UserInfo userInfo;
    final UserInfo connectionRef;

    PersistentConnectionTerminator(final UserInfo connection) {
        this.connectionRef = connection;
        this.userInfo = connection;
    }

    // RUNNABLE ================================================================
    @Override
    public void run() {
        if (this.userInfo.isConnected()) {
            Log.d(UserInfo.TAG, "terminatePersistentConnection()... run()");
            this.userInfo.getManager().removeListener(userInfo.getUserName());
            this.userInfo.getManager().stop();
        }
        // Runs in both cases, so a user who was not connected is simply connected.
        this.userInfo.connect();
    }

}
