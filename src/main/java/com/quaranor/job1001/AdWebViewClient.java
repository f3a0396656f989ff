/*
 * Keeps each followed link inside the same web view and ties a progress bar to each page load: it
 * is shown and reset to 0 when a page starts, and hidden when the page finishes.
 */
package com.quaranor.job1001;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class AdWebViewClient extends WebViewClient {
	private final ProgressBar progressBar;
	final AdActivity activity;

	AdWebViewClient(AdActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation in this web view instead of
		// letting the system hand it elsewhere.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
	}
}
