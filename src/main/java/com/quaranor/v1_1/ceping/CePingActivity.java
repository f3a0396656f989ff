/*
 * Shows the list of tests. One empty list is shared by CePingListAdapter and a CepingResultAdapter
 * loader, and the loader fills that list starting at page 0. Tapping a row opens
 * CePingDetailActivity with the row's map, and going back cancels the loader's task.
 */
package com.quaranor.v1_1.ceping;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.job1001.R;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class CePingActivity extends BasicMobileActivity implements
		AdapterView.OnItemClickListener {

	private CepingResultAdapter listLoader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.order_box_activity);
		TextView titleText = (TextView) findViewById(R.id.activity_title);
		titleText.setText(R.string.my_ceping);
		TextView backBtn = (TextView)findViewById(R.id.go_back);
		backBtn.setOnClickListener(new CePingBackClickListener(this));
		
		View loadingLayout = findViewById(R.id.dataloading);
		PullDownView pullDownView = (PullDownView)findViewById(R.id.pull_down_view);
		ListView cepingList = (ListView) findViewById(R.id.data_list);
		// The same list instance goes to both the adapter and the loader, so rows the loader adds
		// appear in the adapter without copying.
		ArrayList<HashMap<String, String>> testDatas = new ArrayList<HashMap<String, String>>();
		CePingListAdapter adapter = new CePingListAdapter(this, testDatas);
		cepingList.setAdapter(adapter);
		cepingList.setDivider(getResources().getDrawable(R.drawable.line_power));
		cepingList.setOnItemClickListener(this);
		this.listLoader = new CepingResultAdapter(pullDownView, adapter, loadingLayout, this, testDatas);
		this.listLoader.loadPage(0);
	}
	@Override
	public void onBackPressed() {
		
		// Default back handling runs first; the loader's pending task is then cancelled so it does
		// not keep working for a closing screen.
		super.onBackPressed();
		if(this.listLoader != null) this.listLoader.cancelTask();
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// The item is the row's map from CePingListAdapter.getItem. CePingDetailActivity reads its
		// "title" and "id" keys from the "param" extra.
		HashMap<String, String> m = (HashMap<String, String>)parent.getItemAtPosition(position);
		Bundle data = new Bundle();
		data.putSerializable("param", m);
		try {
			Intent intent = new Intent(CePingActivity.this, CePingDetailActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
