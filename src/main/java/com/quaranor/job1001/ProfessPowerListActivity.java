/*
 * Shows a paged list of articles under the profession_power title. QikanListLoader fills the
 * shared items list that backs the adapter, starting from page 0 and using the pull-down view and
 * progress view. Tapping a row copies that row's map into extras and opens EGGuideDetailActivity.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.QikanListAdapter;
import com.quaranor.paging.QikanListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 职场维权 </br>使用简单的列表实现
 */
public class ProfessPowerListActivity extends BasicMobileActivity implements
		AdapterView.OnItemClickListener {

	private RelativeLayout header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_box_activity);
		header = (RelativeLayout) findViewById(R.id.top_header);
		TextView title = (TextView) findViewById(R.id.activity_title);
		title.setText(R.string.profession_power);
		TextView backText = (TextView) findViewById(R.id.go_back);
		backText.setOnClickListener(new ProfessPowerListBackListener(this));
		
		View progressView = (View) findViewById(R.id.dataloading);
		PullDownView pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		ListView listView = (ListView) findViewById(R.id.data_list);
		listView.setOnItemClickListener(this);
		// The same list object goes to both the adapter and the loader, so pages the loader adds
		// show up through the adapter.
		ArrayList items = new ArrayList();
		QikanListAdapter adapter = new QikanListAdapter(this, items);
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// Images are sized to a third of the screen height; for example, a 1920-pixel-high display
		// gives 640.
		adapter.setImageHeight(height / 3);
		listView.setAdapter(adapter);
		QikanListLoader loader = new QikanListLoader(pullDownView, adapter,
				progressView, this, items);

		loader.loadPage(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row item is a HashMap whose values are put as strings, so every key and value is
		// passed on unchanged as an extra.
		HashMap temp = (HashMap) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		for (Iterator it = temp.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = (Map.Entry) it.next();
			bundle.putString(entry.getKey(), entry.getValue());
		}
		Intent intent = new Intent(this, EGGuideDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
