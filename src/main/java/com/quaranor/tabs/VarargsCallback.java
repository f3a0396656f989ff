/*
 * Callback that receives any number of strings.
 */
package com.quaranor.tabs;

public interface VarargsCallback {
    void dispatch(String... values);
}
