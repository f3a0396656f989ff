/*
 * Shows one school event list in a pull-down ListView and opens a detail screen for a tapped row.
 * setOrderMapItem must run before getDataList. On every call it copies the order into the shared
 * map. On its first call only, it also builds the adapter and the loader around the shared data
 * list. getDataList then loads page 0 once, and loads it again only after firstLoad is set back to
 * true.
 */
package com.quaranor.fragment.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quaranor.adapter.GraduateAdapter;
import com.quaranor.cache.NumberParser;
import com.quaranor.data.Profile;
import com.quaranor.job1001.GraduateDetailActivity;
import com.quaranor.job1001.R;
import com.quaranor.paging.CampusEventListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of SchoolXjhActivity: the campus talks ("subscribe_type" "1") or job fairs ("2") of the
 * bound school. A page loads when first shown, and again after setFirstLoad(true).
 */
public class GraduateListView extends LinearLayout implements AdapterView.OnItemClickListener {
	private boolean hasSchool;
	private boolean firstLoad = true;
	/**
	 * The loader keeps this map, so a new order map is copied into it.
	 */
	private HashMap orderMap = new HashMap();
	private ArrayList dataList = new ArrayList();
	private GraduateAdapter adapter;
	private CampusEventListLoader loader;
	private PullDownView pullDownView;
	private ListView listView;
	private View loadingView;

	public GraduateListView(Context context, boolean hasSchool) {
		super(context);
		this.hasSchool = hasSchool;
		LayoutInflater.from(context).inflate(R.layout.school_xjh_layout, this);
		pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		listView = (ListView) findViewById(R.id.data_list);
		listView.setOnItemClickListener(this);
		loadingView = findViewById(R.id.dataloading);
	}

	public void setOrderMapItem(HashMap item) {
		orderMap.clear();
		orderMap.putAll(item);
		// Only the first item fixes the adapter and loader type; later items change only the order
		// map the loader already holds.
		if (loader == null) {
			// type 0 campus talks, 1 job fairs; their empty texts are loader types 5 and 6
			int type = NumberParser.parseIntOrDefault((String) item.get("subscribe_type"), 1) - 1;
			adapter = new GraduateAdapter(getContext(), dataList, type);
			listView.setAdapter(adapter);
			loader = new CampusEventListLoader(pullDownView, adapter, loadingView, getContext(), dataList,
					orderMap, type, type + 5);
		}
	}

	public void getDataList() {
		if (firstLoad) {
			// The flag is cleared before loading so that repeated calls do not reload. The loader
			// is null until setOrderMapItem has run.
			firstLoad = false;
			loader.loadPage(0);
		}
	}

	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	public void setHasSchool(boolean hasSchool) {
		this.hasSchool = hasSchool;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row object is passed whole as the "detailInfo" extra, so Profile must be one of the
		// Parcelable or Serializable types that putExtra accepts.
		Profile info = (Profile) parent.getItemAtPosition(position);
		Intent intent = new Intent(getContext(), GraduateDetailActivity.class);
		intent.putExtra("detailInfo", info);
		getContext().startActivity(intent);
	}
}
