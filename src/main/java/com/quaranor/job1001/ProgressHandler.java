/*
 * Main-thread handler for the resume completion bar: a message with what 0 carries a JSON string
 * whose integer percent is set on the bar and shown as text, such as 75%.
 */
package com.quaranor.job1001;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ProgressHandler extends Handler {
	final ResumeCommandActivity activity;

	ProgressHandler(ResumeCommandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String data = msg.obj.toString();
		switch (msg.what) {
		case 0:
			try {
				JSONObject json = new JSONObject(data);
				int percent = json.getInt("percent");
				activity.completionBar.setProgress(percent);
				activity.completedView.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
