/*
 * Callback for a single index or a start-to-end index range.
 */
package com.quaranor.tabs;

public interface IndexCallbacks {
    void onItem(int index);

    void onItemRange(int start, int end);
}
