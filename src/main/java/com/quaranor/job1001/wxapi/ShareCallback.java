/*
 * Relays ShareSDK results to the activity's handler as Messages. arg1 is 1 for success, 2 for
 * error and 3 for cancel, arg2 carries the action code, and obj carries the platform, so
 * ShareResultHandler can react on the handler's thread.
 */
package com.quaranor.job1001.wxapi;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener {

	final WXEntryActivity activity;

	ShareCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		(activity.handler).sendMessage(msg);
	}

	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		(activity.handler).sendMessage(msg);
	}

	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		(activity.handler).sendMessage(msg);
	}

}
