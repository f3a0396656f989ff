/*
 * Hosts one of three guide list fragments in R.id.content, chosen by the launching intent's "type"
 * extra: 0 for the job guide, 1 for resume products, 2 for the interview guide. Any other value
 * adds nothing. Each fragment is first looked up by its tag, so one the fragment manager restored
 * after recreation is reused rather than added a second time.
 */
package com.quaranor.job1001;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mobile.PullListFragment;

public class NewEGGuideListActivity extends FragmentActivity {
	private PullListFragment mianshiFragment;
	private PullListFragment qiuzhiFragment;
	private PullListFragment resumeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newegguide_layout);
		showInitialFragment(savedInstanceState);
	}

	private void showInitialFragment(Bundle savedInstanceState) {
		FragmentManager fragMgr = getSupportFragmentManager();
		qiuzhiFragment = (JobGuideFragment) fragMgr.findFragmentByTag("qiuzhi");
		if (qiuzhiFragment == null) {
			qiuzhiFragment = new JobGuideFragment();
		}
		resumeFragment = (ResumeProductFragment) fragMgr.findFragmentByTag("resume");
		if (resumeFragment == null) {
			resumeFragment = new ResumeProductFragment();
		}
		mianshiFragment = (InterviewGuideFragment) fragMgr.findFragmentByTag("mianshi");
		if (mianshiFragment == null) {
			mianshiFragment = new InterviewGuideFragment();
		}
		FragmentTransaction ft = fragMgr.beginTransaction();
		// A missing extra gives 0, the job guide. Each branch begins and commits the transaction
		// only when its fragment is not already attached.
		switch (getIntent().getIntExtra("type", 0)) {
		case 0:
			if (!qiuzhiFragment.isAdded()) ft.add(R.id.content, qiuzhiFragment, "qiuzhi").commit();
			break;
		case 1:
			if (!resumeFragment.isAdded()) ft.add(R.id.content, resumeFragment, "resume").commit();
			break;
		case 2:
			if (!mianshiFragment.isAdded()) ft.add(R.id.content, mianshiFragment, "mianshi").commit();
			break;
		default:
			break;
		}

	}
}
