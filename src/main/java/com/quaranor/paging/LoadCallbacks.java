/*
 * Loader hooks: build a request, parse its reply to a code, report completion.
 */
package com.quaranor.paging;

public abstract interface LoadCallbacks {

	void onPreLoad();

	Object buildRequest();

	int parseResponse(Object response);
	
	void onLoadFinished(int state);
	
	void onPostLoad();

}
