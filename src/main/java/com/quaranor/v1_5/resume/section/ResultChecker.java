/*
 * Decides whether a request reply counts as success and shows the matching toast; all section
 * requests inherit this check.
 */
package com.quaranor.v1_5.resume.section;

import android.content.Context;

import com.quaranor.cache.ToastUtil;

public abstract class ResultChecker {

	// Shows the toast matching the response; a resource id of -1 shows nothing.
	protected boolean checkResult(Context context, int msg1, int msg2, int msg3, Object obj) {
		// Each caller passes msg1 for a normal reply, msg2 for a failure and msg3 for a literal
		// "null" reply.
		boolean ok = false;
		if (obj != null) {
			// These two strings mark a request that failed before a usable reply came back.
			if (obj.toString().equals("access failed") || obj.toString().equals("net failed")) {
				ToastUtil.show(context, msg2);
			} else if (obj.toString().equals("null")) {
				if (msg3 != -1) {
					ToastUtil.show(context, msg3);
				}
				ok = true;
			} else {
				if (msg1 != -1) {
					ToastUtil.show(context, msg1);
				}
				ok = true;
			}
		} else {
			// A null reply is a failure and shows the failure toast unless that message is -1.
			if (msg2 != -1) {
				ToastUtil.show(context, msg2);
			}
			ok = false;
		}
		return ok;
	}
}
