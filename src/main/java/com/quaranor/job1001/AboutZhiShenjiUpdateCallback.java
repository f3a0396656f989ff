/*
 * After an update check finishes, whatever its outcome, records today's date under "lastupdate",
 * refreshes the version label and switches the status line between the update-available and check
 * prompts using the stored "hasNewVersion" flag.
 */
package com.quaranor.job1001;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.listener.ResultCallback;

class AboutZhiShenjiUpdateCallback implements ResultCallback {
	final AboutZhiShenjiActivity activity;

	AboutZhiShenjiUpdateCallback(AboutZhiShenjiActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success, Object data) {
		PrefUtil.putString(activity, "lastupdate",
		        activity.getCurrentDate());
		activity.currentVersionView
		        .setText(activity.getResources().getString(
		                R.string.current_version)
		                + EGApplication.sLatitude);

		boolean hasNewVersion =
		    PrefUtil.getBoolean(activity, "hasNewVersion",
		            false);

		if (hasNewVersion) {
			// Only the right-hand slot gets the icon. The zeros leave the left, top and bottom
			// slots empty.
			activity.isLastView
			        .setCompoundDrawablesWithIntrinsicBounds(0, 0,
			                R.drawable.new_msg, 0);
			activity.isLastView.setText(R.string.can_update);
		} else {
			activity.isLastView.setText(R.string.check_version);
		}
	}

}
