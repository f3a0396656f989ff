package com.quaranor.job1001;

import android.os.Bundle;

import com.quaranor.cache.ItemClickListener;

public class InterviewGuideFragment extends com.baidu.mobile.c {
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);

		ItemClickListener listener = new ItemClickListener(
		        "com.quaranor.job1001.EGGuideDetailActivity");
		b.setOnItemClickListener(listener);

		c(R.string.interview_guide);

		loadGuideList();
	}

	public void loadGuideList() {
		c.e(6);
		c.a(0);
	}
}
