/*
 * Dispatches a finished task's reply to the SectionRequest result method chosen by the message
 * code. It runs on the Looper the handler was bound to, which is the thread that created the
 * section.
 */
package com.quaranor.v1_5.resume.section;

import android.os.Handler;
import android.os.Message;

class SectionHandler extends Handler {

	final SectionRequest owner;
	
	SectionHandler(SectionRequest owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// After shutdown, late replies are dropped, so no toast or callback fires for a section
		// that has been torn down.
		if (owner.destroyed) 
			return;

		// 0 = query, 1 = update, 2 = insert, 3 = delete
		switch (msg.what) {
		case 0:
			owner.onQueryResult(msg.obj);
			break;
		case 1:
			owner.onUpdateResult(msg.obj);
			break;
		case 2:
			owner.onInsertResult(msg.obj);
			break;
		case 3:
			owner.onDeleteResult(msg.obj);
			break;
		default:
			break;
		}
		// Unknown codes fall through to here without any section method being called.
		super.handleMessage(msg);
	}

}
