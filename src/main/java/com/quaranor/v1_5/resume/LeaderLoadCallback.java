/*
 * Handles the student-leader list response requested in StudentLeaderFragment.notifyLoader. On
 * success it hides the loading view, parses the text with JsonUtil.parseList, caches the list and
 * adds one form per entry. On failure it shows the fragment's retry panel.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

class LeaderLoadCallback implements ResultCallback {
	final StudentLeaderFragment fragment;

	LeaderLoadCallback(StudentLeaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		if (result) {
			fragment.loadingView.setVisibility(View.GONE);
			ArrayList works = JsonUtil.parseList(tag.toString());
			// A null parse still caches an empty list and shows one blank form, so a later
			// notifyLoader takes the cached path instead of reloading.
			if (works == null) {
				fragment.resumeInfo.setLeaderList(new ArrayList());
				fragment.addLeaderView(new HashMap());
			} else {
				fragment.resumeInfo.setLeaderList(works);
				for (Object item : works) {
					fragment.addLeaderView((HashMap) item);
				}
			}
		} else {
			fragment.showLoadError();
		}
	}

}
