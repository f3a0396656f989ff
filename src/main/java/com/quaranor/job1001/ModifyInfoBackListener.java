/*
 * Click handler that closes the modify-info screen by finishing its activity.
 */
package com.quaranor.job1001;

import android.view.View;

class ModifyInfoBackListener implements View.OnClickListener {
	final ModifyInfoActivity activity;

	ModifyInfoBackListener(ModifyInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
