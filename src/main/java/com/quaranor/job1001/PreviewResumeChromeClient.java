/*
 * Copies the web view's loading progress, 0 to 100, onto the preview screen's progress bar, which
 * the page client shows and hides.
 */
package com.quaranor.job1001;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PreviewResumeChromeClient extends WebChromeClient {
	final PreviewResumeActivity activity;

	PreviewResumeChromeClient(PreviewResumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		activity.progressBar.setProgress(newProgress);
	}

}
