/*
 * Mirrors a web view's load progress onto a progress bar by passing each reported value, from 0 to
 * 100, straight to setProgress.
 */
package com.quaranor.job1001;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class AdWebChromeClient extends WebChromeClient {
	private final ProgressBar progressBar;
	final AdActivity activity;

	AdWebChromeClient(AdActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		progressBar.setProgress(newProgress);
	}
}
