/*
 * Handles the reply to a ResumeLoader request. It parses the reply text into a map and passes the
 * map to the loader's current listener.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.MapUtil;
import com.quaranor.cache.StringUtil;

import java.util.HashMap;

/**
 * The reply is one flat object: status plus the person fields (kj, resume_status, ...).
 */
class ResumeLoadHandler extends Handler {
	final ResumeLoader owner;

	ResumeLoadHandler(ResumeLoader owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		HashMap person = null;
		if (!StringUtil.isInvalidOrBlank(msg.obj)) {
			person = MapUtil.toMap(msg.obj.toString());
		}
		// Success needs a parsed map whose status equals OK in any letter case. A blank reply, or
		// a map without status, counts as failure, because equalsIgnoreCase(null) is false.
		boolean success = person != null && "OK".equalsIgnoreCase((String) person.get("status"));
		if (owner.listener != null) {
			// On failure the listener gets null, even when the text parsed into a map.
			owner.listener.onResult(success, success ? person : null);
		}
	}
}
