/*
 * Receives the resume address. A usable address is stored on userInfo and loaded into the web
 * view, and the loading view is hidden.
 */
package com.quaranor.job1001;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quaranor.cache.StringUtil;

class PreviewResumeHandler extends Handler {
	final PreviewResumeActivity activity;

	PreviewResumeHandler(PreviewResumeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {

				// A blank or invalid value shows the load error and leaves the loading view as it
				// is.
				if (StringUtil.isInvalidOrBlank(msg.obj)) {
					activity.showLoadError();
					return;
				}

				String resume_url = msg.obj.toString();

				activity.userInfo.setResumeUrl(resume_url);

				activity.webView.loadUrl(resume_url);

				activity.loadingView.setVisibility(View.GONE);
				break;
			}
		}
	}

}
