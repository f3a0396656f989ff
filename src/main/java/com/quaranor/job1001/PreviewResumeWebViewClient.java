/*
 * Page client for the resume web view. It stops link taps inside the page from navigating and
 * shows the progress bar only while a page loads.
 */
package com.quaranor.job1001;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PreviewResumeWebViewClient extends WebViewClient {
	final PreviewResumeActivity activity;

	PreviewResumeWebViewClient(PreviewResumeActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells WebView the link was handled. Since nothing is loaded here, the tap
		// does nothing.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(0);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		activity.progressBar.setVisibility(View.GONE);
	}

}
