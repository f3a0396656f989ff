/*
 * Receives the reply from the person-detail update task and reports it through the owning
 * PersonDetailRequest's toast and callback. It reads the owner's package-visible fields directly.
 */
package com.quaranor.v1_5.resume.section;

import android.os.Handler;
import android.os.Message;

import com.quaranor.job1001.R;

class PersonDetailHandler extends Handler {

	final PersonDetailRequest owner;
	
	PersonDetailHandler(PersonDetailRequest owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		
		// Only code 0 is handled, the only code PersonDetailRequest's task is given.
		switch (msg.what) {
		case 0:	{
			boolean ok = owner.checkResult (owner.context, R.string.update_success, 
					R.string.update_failed, -1, msg.obj);
			// The owner's callback is read when the reply arrives, so it is the one stored by the
			// latest updateDetail call.
			if (owner.callback != null) {
				owner.callback.onResult(ok, null);
			}
			break;
		}
		}
		super.handleMessage(msg);
	}

}
