/*
 * After a delete request, removes the selected collection entry, refreshes the list and shows a
 * success toast. On failure it shows a failure toast and changes nothing.
 */
package com.quaranor.job1001;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.ResultCallback;

class ProgressPowerDeleteCallback implements ResultCallback {
	final ProgressPowerCollectionListActivity activity;

	ProgressPowerDeleteCallback(ProgressPowerCollectionListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(boolean success, Object data) {
			if (success) {
				// An out-of-range position, such as -1 or collections.size(), removes nothing, yet
				// the success toast still shows.
				if (activity.selectedPosition >= 0
				        && activity.selectedPosition < activity.collections
				                .size()) {
					activity.collections.remove(activity.selectedPosition);
				}
				activity.adapter.notifyDataSetChanged();
				ToastUtil.show(activity, R.string.deleting_success);
			} else {
				ToastUtil.show(activity, R.string.deleting_failed);
			}

	}

}
