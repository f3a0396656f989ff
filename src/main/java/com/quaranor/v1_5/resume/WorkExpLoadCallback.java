/*
 * Handles the work-list response requested by WorkExperienceFragment.loadItems. On success it
 * hides the loading view, parses the text with JsonUtil.parseList, caches the result and adds one
 * form per entry. On failure it shows the retry panel through showLoadError.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

class WorkExpLoadCallback implements ResultCallback {
	final WorkExperienceFragment fragment;

	WorkExpLoadCallback(WorkExperienceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		if (result) {
			fragment.loadingView.setVisibility(View.GONE);
			ArrayList works = JsonUtil.parseList(tag.toString());
			// A null parse caches an empty list and shows one blank form, so the next loadItems
			// uses the cache instead of reloading.
			if (works == null) {
				fragment.resumeInfo.setWorkList(new ArrayList());
				fragment.addItemView(new HashMap());
			} else {
				fragment.resumeInfo.setWorkList(works);
				for (Object item : works) {
					fragment.addItemView((HashMap) item);
				}
			}
		} else {
			fragment.showLoadError();
		}
	}

}
