package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

class ModifyInfoFinishCallback implements ResultCallback {
	final ModifyInfoActivity activity;

	ModifyInfoFinishCallback(ModifyInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success, Object data) {
		if (success)
			activity.finish();

	}

}
