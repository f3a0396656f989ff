package com.quaranor.job1001;

import android.os.Bundle;

import com.quaranor.cache.ItemClickListener;

public class ResumeProductFragment extends com.baidu.mobile.c {

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		ItemClickListener listener = new ItemClickListener("com.quaranor.job1001.EGGuideDetailActivity");
		// The listener is given the guide detail activity's class name as a string.
		b.setOnItemClickListener(listener);
		c(R.string.resume_product);
		setDefaultTab();
	}

	public void setDefaultTab() {
		// Sets up the default tab state; the argument values come straight from the calls.
		c.e(4);
		c.a(0);
	}

}
