/*
 * Runs a flush of the owning SyncSession as a Callable, preparing and then committing only when
 * the session reports it needs one.
 */
package com.quaranor.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

class FlushTask implements Callable {
    final SyncSession owner;
    FlushTask(SyncSession o) { owner = o; }
    @Override
    public Object call() throws IOException { return flush(); }

    public Void flush() throws IOException {
        // Holding the owner's lock keeps the writer check, prepare, commit and counter reset
        // together as one step.
        synchronized (owner) {
            if (owner.writer != null) {
                owner.prepare();
                if (owner.needsFlush()) {
                    owner.commit();
                    // Resets the pending count only after a commit has run.
                    owner.pendingCount = 0;
                }
            }
        }
        return null;
    }
}
