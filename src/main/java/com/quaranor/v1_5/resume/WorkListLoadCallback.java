/*
 * Fills WorkExpFragment with work experience forms once its load reports back. On success it hides
 * the loading view, stores the parsed list on the fragment's resumeInfo, and adds one form per
 * entry.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import com.quaranor.cache.JsonUtil;
import com.quaranor.job1001.listener.ResultCallback;

class WorkListLoadCallback implements ResultCallback {
	final WorkExpFragment fragment;
	WorkListLoadCallback(WorkExpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean flag, Object data) {
		// data is read only on success, and its text must be the JSON list of entries.
		if (flag) {
			fragment.loadingView.setVisibility(View.GONE);
			// A null result from parsing is treated as an empty list, so one blank form is still
			// shown for input.
			ArrayList<HashMap> list = JsonUtil.parseList(data.toString());
			if (list == null) {
				// An empty list is cached rather than null, so a later load skips the network
				// request.
				fragment.resumeInfo.setWorkExpList(new ArrayList<HashMap>());
				fragment.addItem(new HashMap());
			} else {
				fragment.resumeInfo.setWorkExpList(list);
				for (HashMap item: list) {
					// Forms are added in list order, so they appear in the same order as the
					// reply.
					fragment.addItem(item);
				}
			}
		} else {
			// On failure the loading view stays visible and shows the error instead of the
			// content.
			fragment.showLoadError();
		}
	}
}
