/*
 * Turns the messages posted by ShareCallback into user feedback. arg1 selects success, failure or
 * cancel, and the platform name from obj is put in front of the matching string resource.
 */
package com.quaranor.job1001.wxapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.quaranor.job1001.R;

class ShareResultHandler extends Handler{
	final WXEntryActivity activity;

	ShareResultHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		// Each known arg1 case overwrites this action name, so it only survives for other codes,
		// and for those nothing is shown.
		String text = WXEntryActivity.getActionName(msg.arg2);
		switch (msg.arg1) {
		case 1: {// 成功
			text = plat.getName()
					+ activity.getResources()
							.getString(R.string.share_msg_success);
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			break;
		}
		case 2: // 失败
		{
			text = plat.getName()
					+ activity.getResources().getString(R.string.share_msg_failed);
			break;
		}
		case 3: {// 取消
			text = plat.getName()
					+ activity.getResources().getString(R.string.share_msg_cancel);
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}
}
