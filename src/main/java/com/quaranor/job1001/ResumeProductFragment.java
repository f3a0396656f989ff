/*
 * Pull-to-refresh list of resume product articles whose items open the guide detail screen; once
 * created it restores list state 4 and loads page 0.
 */
package com.quaranor.job1001;

import android.os.Bundle;

import com.quaranor.cache.ItemClickListener;

public class ResumeProductFragment extends com.baidu.mobile.PullListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ItemClickListener listener = new ItemClickListener("com.quaranor.job1001.EGGuideDetailActivity");
		listView.setOnItemClickListener(listener);
		setTitle(R.string.resume_product);
		setDefaultTab();
	}

	public void setDefaultTab() {
		listController.restoreState(4);
		listController.loadPage(0);
	}

}
