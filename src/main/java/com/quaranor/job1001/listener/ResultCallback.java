/*
 * Declares the single callback that the listener, reply and resume classes use to report whether a
 * request succeeded, with data whose type each caller defines.
 */
package com.quaranor.job1001.listener;

/**
 * Receives the outcome of a request: whether it succeeded and its data (or an error value).
 */
public interface ResultCallback {
	void onResult(boolean success, Object data);
}
