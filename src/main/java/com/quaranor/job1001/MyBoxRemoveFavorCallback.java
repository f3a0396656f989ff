/*
 * After a favorite-removal request returns, lowers the session's favor count by one, drops the
 * item from dataList and refreshes the list. It shows the empty-favorites hint when nothing is
 * left.
 */
package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;

class MyBoxRemoveFavorCallback implements ResultCallback {
	final MyBoxActivity activity;
	private final HashMap item;

	MyBoxRemoveFavorCallback(MyBoxActivity activity, HashMap item) {
		this.activity = activity;
		this.item = item;
	}
	@Override
	public void onResult(boolean success, Object data) {
		int favorNumber = activity.userSession.getFavorCount();
		activity.userSession.setFavorCount(favorNumber - 1);

		activity.dataList.remove(item);
		activity.adapter.notifyDataSetChanged();
		if (activity.dataList.isEmpty()) {
			activity.pullDownController.showHint(3,
			        R.string.favorjob_none_error, null);
		}

	}

}
