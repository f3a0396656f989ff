/*
 * Builds a navigation screen made of a banner image and a grid of six fixed entries, each opening
 * a guide list or the expert question list. onCreate sizes the banner from the screen width, fills
 * the grid and asks AppLogoLoader for banner data. onResult keeps the first entry of the reply in
 * bannerAd and loads its logo_path into the banner. A banner tap opens AdActivity with that map
 * once it has arrived.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.d;
import com.quaranor.adapter.NavigationAdapter;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.paging.AppLogoLoader;
import com.quaranor.v1_9.activity.ExpertQuestionListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class JobNavigationActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultCallback {
	private ImageView bannerImage;
	private GridView guideGrid;
	private NavigationAdapter guideAdapter;

	private ArrayList iconIds;
	private ArrayList titleIds;
	private ArrayList descIds;

	private AppLogoLoader eventTracker;
	private d imageLoader;
	private HashMap bannerAd = null;
	/**
	 * Banner height as a fraction of screen width; for example, a 720-pixel-wide screen gives 720
	 * * 0.35 = 252 pixels.
	 */
	private double widthRatio = 0.35;
	private int screenWidth = 0;
	private int bannerHeight = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_navagation_layout);
		TextView backButton = (TextView) findViewById(R.id.go_back);
		backButton
				.setOnClickListener(new JobNavigationCloseListener(this));

		bannerImage = (ImageView) findViewById(R.id.imageView);
		bannerImage.setOnClickListener(this);
		guideGrid = (GridView) findViewById(R.id.grideView);

		TextView titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(R.string.guide_daohang);

		eventTracker = new AppLogoLoader(this);
		imageLoader = d.a(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		bannerHeight = (int) (screenWidth * widthRatio);
		// The cast requires the banner's parent to be a LinearLayout. Width and height are
		// overwritten so the banner keeps the 0.35 ratio on any screen width.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage
				.getLayoutParams();
		params.width = screenWidth;
		params.height = bannerHeight;
		bannerImage.setLayoutParams(params);
		initGuideGrid();
		// The result arrives in onResult, where only the isLoadMore branch is treated as the
		// banner reply.
		eventTracker.load("campus_client", "campus_find_job_main", this);
	}

	/**
	 * Fills three parallel lists from three six-entry id arrays. The loop runs over icons.length,
	 * so titles and descs need at least as many entries, and the grid position equals the index
	 * that onItemClick switches on.
	 */
	private void initGuideGrid() {
		iconIds = new ArrayList();
		titleIds = new ArrayList();
		descIds = new ArrayList();

		int[] icons = { R.drawable.btn_qiuzhi_jinnan_selector,
				R.drawable.btn_qiuzhi_jinnan_selector,
				R.drawable.btn_qiuzhi_jinnan_selector,
				R.drawable.btn_qiuzhi_jinnan_selector,
				R.drawable.btn_qiuzhi_jinnan_selector,
				R.drawable.btn_qiuzhi_jinnan_selector };

		int[] titles = { R.string.job_jinnan, R.string.job_zhidao,
				R.string.jianli_make, R.string.mianshi_zhinan,
				R.string.zhichang_fengyu, R.string.expert_huida };

		int[] descs = { R.string.job_search_skills, R.string.zhiye_zhidao,
				R.string.resume_product, R.string.interview_guide,
				R.string.workplace_rain, R.string.expert_jieda };

		for (int i = 0; i < icons.length; i++) {
			iconIds.add(icons[i]);
			titleIds.add(titles[i]);
			descIds.add(descs[i]);
		}

		guideAdapter = new NavigationAdapter(iconIds, titleIds, descIds, this);
		guideGrid.setAdapter(guideAdapter);
		guideGrid.setOnItemClickListener(this);
	}

	/**
	 * Positions 0 and 4 open EGGuideListActivity with requestType 2 or 3. Positions 1 to 3 open
	 * NewEGGuideListActivity with type 0, 1 or 2, and position 5 opens ExpertQuestionListActivity.
	 * This order must match the arrays in initGuideGrid.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent(this, EGGuideListActivity.class);
			intent.putExtra("requestType", 2);
			break;
		case 1:
			intent = new Intent(this, NewEGGuideListActivity.class);
			intent.putExtra("type", 0);
			break;
		case 2:
			intent = new Intent(this, NewEGGuideListActivity.class);
			intent.putExtra("type", 1);
			break;
		case 3:
			//面试指南
			intent = new Intent(this, NewEGGuideListActivity.class);
			intent.putExtra("type", 2);
			break;
		case 4:
			//职场风雨
			intent = new Intent(this, EGGuideListActivity.class);
			intent.putExtra("requestType",
					3);
			break;
		case 5:
			intent = new Intent(this,ExpertQuestionListActivity.class);
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onResult(boolean isLoadMore, Object data) {
		if (isLoadMore) {
			ArrayList result = (ArrayList) data;
			// A null or empty list leaves bannerAd unchanged and shows the default banner
			// drawable.
			if (result != null && result.size() > 0) {
				// Only the first entry is used. Its logo_path names the banner image, with the
				// default drawable passed alongside, and the whole map is later sent to
				// AdActivity.
				bannerAd = (HashMap) result.get(0);
				imageLoader.a(bannerImage,
						(String) bannerAd.get("logo_path"),
						new JobNavigationImageListener(this), R.drawable.job_navagation_bg);
			} else {
				bannerImage.setImageResource(R.drawable.job_navagation_bg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView:
			// Until banner data has arrived, bannerAd is null and the tap does nothing.
			if (bannerAd != null) {
				Intent intent = new Intent(this, AdActivity.class);
				intent.putExtra("LoadingAds", bannerAd);
				startActivity(intent);
			}
			break;
		}
	}
}
