/*
 * Callback with a position, a selected flag and an object.
 */
package com.quaranor.tabs;

public interface SelectionCallback {
    void select(int position, boolean selected, Object data);
}
