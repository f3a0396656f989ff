/*
 * Shows the items of one subscription order, which arrives as the "orderInfo" map. A
 * CampusEventListLoader loads the items page by page into the list that the GraduateAdapter
 * displays. Tapping an item opens GraduateDetailActivity with that Profile, then sets the item's
 * married flag and redraws the list.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.GraduateAdapter;
import com.quaranor.cache.NumberParser;
import com.quaranor.data.Profile;
import com.quaranor.paging.CampusEventListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderBoxActivity extends BasicMobileActivity implements
		AdapterView.OnItemClickListener {
	private BaseAdapter orderDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_box_activity);
		TextView tv = (TextView) findViewById(R.id.activity_title);
		tv.setText(R.string.order_detail);
		Button backBtn = (Button) findViewById(R.id.go_back);
		backBtn.setOnClickListener(new OrderBoxBackListener(this));

		PullDownView pullDownView = (PullDownView) findViewById(R.id.pull_down_view);

		ListView dataList = (ListView) findViewById(R.id.data_list);
		dataList.setOnItemClickListener(this);

		Intent intent = getIntent();
		HashMap orderInfo = (HashMap) intent.getSerializableExtra("orderInfo");
		// subscribe_type is treated as 1-based, with 1 passed as the default, so "3" gives type 2
		// and the default gives 0. The adapter and the loader share this type.
		int type = NumberParser.parseIntOrDefault(
				(String) orderInfo.get("subscribe_type"), 1) - 1;
		ArrayList orderDetails = new ArrayList();
		orderDetailAdapter = new GraduateAdapter(this, orderDetails, type);

		dataList.setAdapter(orderDetailAdapter);

		View loadingView = findViewById(R.id.dataloading);
		CampusEventListLoader orderBoxLoader = new CampusEventListLoader(pullDownView,
				orderDetailAdapter, loadingView, this, orderDetails,
				orderInfo, type, -1);

		orderBoxLoader.loadPage(0);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		Profile temp = (Profile) parent.getItemAtPosition(position);

		Intent intent = new Intent();
		intent.setClass(this, GraduateDetailActivity.class);
		intent.putExtra("detailInfo", temp);
		startActivity(intent);

		// The flag is set after the detail screen starts. notifyDataSetChanged makes the adapter
		// redraw the row with its new state.
		temp.setMarried(true);
		orderDetailAdapter.notifyDataSetChanged();
	}
}
