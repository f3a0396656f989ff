/*
 * Handles the reply to an award fetch. On success it hides the loading view, parses the JSON text,
 * caches the list in resumeInfo and adds one form per entry; on failure it shows the retry error.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import com.quaranor.cache.JsonUtil;
import com.quaranor.job1001.listener.ResultCallback;

class AwardLoadCallback implements ResultCallback {
	final AwardFragment fragment;
	AwardLoadCallback(AwardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		if (flag) {
			fragment.loadingView.setVisibility(View.GONE);
			ArrayList<HashMap> list = JsonUtil.parseList(data.toString());
			// When parseList yields null an empty list is cached, so later notifyLoader calls use
			// the cache instead of fetching, and one blank form is shown.
			if (list == null) {
				fragment.resumeInfo.setAwardList(new ArrayList<HashMap>());
				AwardFragment.access$300(fragment, new HashMap());
			} else {
				fragment.resumeInfo.setAwardList(list);
				for (HashMap map : list) {
					AwardFragment.access$300(fragment, map);
				}
			}
		} else {
			fragment.showNetError();
		}
	}
}
