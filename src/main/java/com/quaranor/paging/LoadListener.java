/*
 * Paging hooks: reset, fetch and parse a page to a code, report results.
 */
package com.quaranor.paging;

public abstract interface LoadListener {

	void reset();

	int parseCount(int page);

    void onLoadResult(int code);

    void onError(int errorCode);

}
