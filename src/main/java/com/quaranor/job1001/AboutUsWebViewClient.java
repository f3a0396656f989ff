/*
 * Keeps every navigation of the about-us page inside its own WebView.
 */
package com.quaranor.job1001;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutUsWebViewClient extends WebViewClient {
	final AboutUsActivity activity;

	AboutUsWebViewClient(AboutUsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads every link inside this WebView rather than handing it to another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the load is already handled, so it does not start a
		// second load of the same URL.
		return true;
	}
}
