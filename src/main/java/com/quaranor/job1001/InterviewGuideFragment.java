/*
 * Pull-to-refresh list of interview guides. Once the host activity exists, it wires row taps to
 * open the guide detail screen, sets the title and loads the first page.
 */
package com.quaranor.job1001;

import android.os.Bundle;

import com.quaranor.cache.ItemClickListener;

public class InterviewGuideFragment extends com.baidu.mobile.PullListFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ItemClickListener listener = new ItemClickListener(
		        "com.quaranor.job1001.EGGuideDetailActivity");
		listView.setOnItemClickListener(listener);

		setTitle(R.string.interview_guide);

		loadGuideList();
	}

	public void loadGuideList() {
		listController.restoreState(6);
		listController.loadPage(0);
	}
}
