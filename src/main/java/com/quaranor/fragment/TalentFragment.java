/*
 * Hosts two JobSearchFragment pages in a ViewPager under two tab labels, with an indicator image
 * moved by TabIndicator. onAttach finds or creates the two children and builds the adapter, and
 * onCreate swaps in any children restored from saved state. onCreateView binds the views and the
 * adapter. onActivityCreated measures the tab after layout and hooks the indicator to page
 * changes. Tab clicks and page swipes both end by setting the child's mode and the pager item, and
 * the header button opens TalentMarketActivity.
 */
package com.quaranor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.job1001.TalentMarketActivity;
import com.quaranor.tabs.PositionListener;
import com.quaranor.tabs.TabIndicator;

import java.util.ArrayList;

public class TalentFragment extends MenuFragment implements View.OnClickListener,
		PositionListener {
	private TextView schoolTab;
	private TextView shehuiTab;
	private ViewPager pager;
	private ImageView headerIcon;
	private LinearLayout titleLayout;
	private LinearLayout indicatorLayout;
	/**
	 * Built in onAttach, which runs before onCreateView sets it on the pager.
	 */
	private TabPagerAdapter pagerAdapter;
	private TabIndicator tabIndicator;
	/**
	 * Index of the shown page: 0 for the school tab, 1 for the shehui tab.
	 */
	private int currentTab = 0;

	private GlobalLayoutHandler layoutListener;

	private MenuFragment schoolFragment;
	private MenuFragment shehuiFragment;

	/**
	 * Backing list for the adapter: index 0 is schoolFragment and index 1 is shehuiFragment.
	 */
	private ArrayList fragments;

	/**
	 * Page adapter over the given list; it reads the list on each call, so items replaced in the
	 * list change what later getItem calls return.
	 */
	public class TabPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList fragments;

		public TabPagerAdapter(FragmentManager fm, ArrayList list) {
			super(fm);
			fragments = list;
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment) fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.fragment_find_job_layout,
				null);
		TextView titleTextView = (TextView) rootview
				.findViewById(R.id.activity_title);
		titleTextView.setText(R.string.query_zw);
		TextView findMarketView = (TextView) rootview
				.findViewById(R.id.go_back);
		findMarketView.setText(R.string.my_market);
		findMarketView.setBackgroundResource(R.drawable.transnate);
		findMarketView.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.btn_job_market, 0, 0);
		headerIcon = (ImageView) rootview.findViewById(R.id.solder);
		findMarketView.setOnClickListener(this);
		pager = (ViewPager) rootview.findViewById(R.id.viewPager);
		schoolTab = (TextView) rootview.findViewById(R.id.school);
		shehuiTab = (TextView) rootview.findViewById(R.id.shehui);
		titleLayout = (LinearLayout) rootview.findViewById(R.id.titleLayout);
		indicatorLayout = (LinearLayout) rootview.findViewById(R.id.buleLayout);

		schoolTab.setOnClickListener(this);
		shehuiTab.setOnClickListener(this);

		// A limit of 2 covers both pages, so neither is dropped while the other shows.
		pager.setOffscreenPageLimit(2);

		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		return rootview;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves both children under the keys that onCreate reads back, so they are reused after a
		// restore.
		getFragmentManager().putFragment(outState, "school",
				schoolFragment);
		getFragmentManager().putFragment(outState, "shehui",
				shehuiFragment);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fragments = new ArrayList();
		FragmentManager fm = getFragmentManager();
		// Reuses a child the fragment manager already knows under this tag, otherwise makes a new
		// one.
		schoolFragment = (MenuFragment) fm
				.findFragmentByTag("school");
		if (schoolFragment == null) {
			schoolFragment = new JobSearchFragment();
		}
		shehuiFragment = (MenuFragment) fm
				.findFragmentByTag("shehui");
		if (shehuiFragment == null) {
			shehuiFragment = new JobSearchFragment();
		}
		fragments.add(schoolFragment);
		fragments.add(shehuiFragment);
		pagerAdapter = new TabPagerAdapter(fm, fragments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fragments already exists because onAttach runs before onCreate; set keeps the adapter's
		// list and puts the restored children at their fixed indices.
		if (savedInstanceState != null) {
			FragmentManager fm = getFragmentManager();
			Fragment school = fm.getFragment(savedInstanceState, "school");
			if (school != null) {
				schoolFragment = (MenuFragment) school;
				fragments.set(0, school);
			}
			Fragment shehui = fm.getFragment(savedInstanceState, "shehui");
			if (shehui != null) {
				shehuiFragment = (MenuFragment) shehui;
				fragments.set(1, shehui);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tab width and title height read zero until layout, so measuring waits for the first
		// global layout pass.
		ViewTreeObserver vto = schoolTab.getViewTreeObserver();
		layoutListener = new GlobalLayoutHandler(schoolTab);
		vto.addOnGlobalLayoutListener(layoutListener);
		// A count of 2 gives an initial step of half the screen width, which onGlobalLayout later
		// replaces with the tab's width.
		tabIndicator = new TabIndicator(this, headerIcon, getActivity(), 2);
		pager.setOnPageChangeListener(tabIndicator);
	}

	/**
	 * One-shot layout listener: it sets the indicator step from the school tab width and places
	 * the indicator layout 3 pixels above the title layout's bottom, then unregisters itself.
	 */
	class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
		private View anchor;

		public GlobalLayoutHandler(View anchor) {
			this.anchor = anchor;
		}

		@Override
		public void onGlobalLayout() {
			tabIndicator.setPageWidth(schoolTab.getWidth());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout
					.getLayoutParams();
			// Example: a title layout 120 pixels tall gives a top margin of 117.
			params.topMargin = titleLayout.getHeight() - 3;
			indicatorLayout.setLayoutParams(params);
			anchor.getViewTreeObserver().removeGlobalOnLayoutListener(
					layoutListener);
		}
	}

	@Override
	public void onClick(View view) {
		// The school tab sets mode 0 and the shehui tab mode 2 on its child, and any other id
		// falls back to page 0. The market button returns before the pager call, so the page stays
		// as it was.
		switch (view.getId()) {
		case R.id.school:
			currentTab = 0;
			((JobSearchFragment) schoolFragment).setMode(0);
			break;

		case R.id.shehui:
			currentTab = 1;
			((JobSearchFragment) shehuiFragment).setMode(2);
			break;

		case R.id.go_back:
			startActivity(new Intent(getActivity(), TalentMarketActivity.class));
			return;
		default:
			currentTab = 0;
			break;
		}
		pager.setCurrentItem(currentTab);
	}

	@Override
	public void selectTab(int position) {
		switch (position) {
		case 0:
			((JobSearchFragment) schoolFragment).setMode(0);
			break;

		case 1:
			((JobSearchFragment) shehuiFragment).setMode(2);
			break;

		default:
			break;
		}
		currentTab = position;
		pager.setCurrentItem(currentTab);
	}

}
