/*
 * Pull-to-refresh list of job guides that opens the guide detail screen on a row tap and loads its
 * first page at most once per fragment instance.
 */
package com.quaranor.job1001;

import android.os.Bundle;

import com.quaranor.cache.ItemClickListener;

public class JobGuideFragment extends com.baidu.mobile.PullListFragment {
	private boolean loaded = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ItemClickListener listener = new ItemClickListener(
		        "com.quaranor.job1001.EGGuideDetailActivity");
		listView.setOnItemClickListener(listener);

		setTitle(R.string.job_guide);

		loadGuideListOnce();
	}

	public void loadGuideListOnce() {
		// The flag is set before loading, so repeated calls on this instance do nothing.
		if (!loaded) {
			loaded = true;
			listController.restoreState(5);
			listController.loadPage(0);
		}
	}
}
