/*
 * When the modify request succeeds, saves the trimmed new password under "save_userpwd" and closes
 * the screen. On failure nothing changes and the screen stays open.
 */
package com.quaranor.job1001;

import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.listener.ResultCallback;

class ModifyInfoFinishCallback implements ResultCallback {
	final ModifyInfoActivity activity;

	ModifyInfoFinishCallback(ModifyInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success, Object data) {
		if (success) {
			PrefUtil.putString(activity, "save_userpwd",
					activity.newPwdInput.getEditableText().toString().trim());
			activity.finish();
		}

	}

}
