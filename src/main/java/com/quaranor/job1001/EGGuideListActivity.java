/*
 * Shows a list of guide articles for one category, taken from the intent's requestType, and opens
 * EGGuideDetailActivity when an item is tapped. ArticleListLoader does the loading, from page 0,
 * into a list it shares with the adapter. The activity itself sets the title, refreshes the
 * adapter on resume and cancels the loader on back.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.JobResultAdapter;
import com.quaranor.cache.ItemClickListener;
import com.quaranor.paging.ArticleListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;

public class EGGuideListActivity extends BasicMobileActivity
{
	private ArticleListLoader controller = null;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_box_activity);
		TextView title = (TextView) findViewById(R.id.activity_title);
		TextView back = (TextView) findViewById(R.id.go_back);
		back.setOnClickListener(new GuideListBackListener(this));
		View loadingView = findViewById(R.id.dataloading);
		PullDownView pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		ListView mItemList = (ListView) findViewById(R.id.data_list);
		mItemList.setDivider(getResources().getDrawable(R.drawable.line_power));
		// The loader and the adapter receive this same list instance, so they share one backing
		// list.
		ArrayList items = new ArrayList();
		adapter = new JobResultAdapter(this, items);
		mItemList.setAdapter(adapter);
		Intent intent = getIntent();
		if (intent != null)
		{
			// Defaults to 0 when the extra is absent, and 0 has no title case below.
			int requestType = intent.getIntExtra("requestType", 0);
			title.setText(titleForType(requestType));
			controller = new ArticleListLoader(pullDownView, adapter, loadingView, this, items, requestType);
			controller.loadPage(0);
		}
		// The target detail activity is given by its class name as a string.
		mItemList.setOnItemClickListener(new ItemClickListener("com.quaranor.job1001.EGGuideDetailActivity"));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Maps types 1 to 6 to their title strings. Any other value, including the default 0, returns
	 * -1.
	 */
	private int titleForType(final int requestType)
	{
		int resultTitle = -1;
		switch (requestType)
		{
			case 1:
				resultTitle = R.string.profession_power;
				break;
			case 2:
				resultTitle = R.string.vocational_guidance;
				break;
			case 3:
				resultTitle = R.string.workplace_rain;
				break;
			case 4:
				resultTitle = R.string.resume_product;
				break;
			case 5:
				resultTitle = R.string.job_search_skills;
				break;
			case 6:
				resultTitle = R.string.interview_guide;
				break;
		}
		return resultTitle;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The loader exists only when onCreate saw an intent. It is cleared after cancelling, so a
		// later back press does not cancel it again.
		if (controller != null)
		{
			controller.cancelTask();
			controller = null;
		}
	}
}
