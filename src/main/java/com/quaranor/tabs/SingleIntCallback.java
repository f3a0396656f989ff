/*
 * Callback that receives a single int index.
 */
package com.quaranor.tabs;

public interface SingleIntCallback {
    void onIndex(int index);
}
