package com.quaranor.job1001;

import android.os.Bundle;

import com.quaranor.cache.ItemClickListener;

public class JobGuideFragment extends com.baidu.mobile.c {
	private boolean loaded = false;

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);

		ItemClickListener listener = new ItemClickListener(
		        "com.quaranor.job1001.EGGuideDetailActivity");
		b.setOnItemClickListener(listener);

		c(R.string.job_guide);

		loadGuideListOnce();
	}

	public void loadGuideListOnce() {
		if (!loaded) {
			loaded = true;
			c.e(5);
			c.a(0);
		}
	}
}
