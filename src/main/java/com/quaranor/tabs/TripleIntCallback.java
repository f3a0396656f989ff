/*
 * Callback that receives two int values and one object.
 */
package com.quaranor.tabs;

public interface TripleIntCallback {
    void onEvent(int first, int second, Object data);
}
