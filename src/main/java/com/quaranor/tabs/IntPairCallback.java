/*
 * Callback that receives two int values.
 */
package com.quaranor.tabs;

public interface IntPairCallback {
    void accept(int first, int second);
}
