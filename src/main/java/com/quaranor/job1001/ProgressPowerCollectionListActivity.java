/*
 * Lists the user's saved items, with an edit button that toggles the adapter between normal and
 * editable display. CollectionListLoader fills the shared collections list from page 0. The
 * adapter reports back through onResult with a row position, and the matching entry's
 * "collectionId" is passed to collectionHelper for removal, whose outcome goes to
 * ProgressPowerDeleteCallback. Tapping a row opens EGGuideDetailActivity with that row's fields as
 * extras.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.adapter.ProfessPowerAdapter;
import com.quaranor.job1001.listener.CollectionManager;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.paging.CollectionListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 职场维权 收藏列表
 * </br>使用简单的列表实现
 */
public class ProgressPowerCollectionListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,ResultCallback {
	private TextView editButton;
	/**收藏列表界面*/
	ProfessPowerAdapter adapter;
	/**收藏列表的集合*/
	ArrayList collections;
	/**删除收藏任务*/
	private CollectionManager collectionHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_power_collection_layout);
		TextView title = (TextView) findViewById(R.id.activity_title);
		editButton = (TextView)findViewById(R.id.header4_rightBtn);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(R.string.edit_text);
		editButton.setOnClickListener(this);
		title.setText(R.string.collection_list);
		TextView backText = (TextView) findViewById(R.id.go_back);
		backText.setOnClickListener(this);
		PullDownView pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		View progressView = (View)findViewById(R.id.dataloading);
		// The same list backs both the adapter and the loader, and onResult indexes into it by
		// position.
		collections = new ArrayList();
		adapter = new ProfessPowerAdapter(this,collections);
		ListView listView = (ListView) findViewById(R.id.data_list);
		listView.setAdapter(adapter);
		listView.setDivider(getResources().getDrawable(R.drawable.line_power));
		listView.setOnItemClickListener(this);
		// Registers this activity as the adapter's ResultCallback, which makes onResult reachable
		// from rows.
		adapter.setListener(this);
		
		//删除收藏的任务
		collectionHelper = new CollectionManager(this,new ProgressPowerDeleteCallback(this));
		CollectionListLoader loader = new CollectionListLoader(
				pullDownView,adapter,progressView,this,collections);
		loader.loadPage(0);
	}	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.header4_rightBtn:
			if(adapter.isEditable()){
				adapter.setEditable(false);
			}else {
				adapter.setEditable(true);
			}
			// The list is redrawn so every row picks up the new editable state.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap temp = (HashMap) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();		
		for(Iterator it = temp.entrySet().iterator(); it.hasNext();){
			Map.Entry<String,String> entry = (Map.Entry)it.next();
			bundle.putString(entry.getKey(), entry.getValue());
		}
		Intent intent = new Intent(this,EGGuideDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void onResult(boolean isSuccess, Object data) {
		// data must be an Integer row position; isSuccess is not read. Positions outside the list
		// are ignored, so, for example, a position of 5 in a 5-item list removes nothing.
		selectedPosition = (Integer)data;
		if(selectedPosition >= 0 &&  selectedPosition < collections.size()) {
			HashMap m = (HashMap) collections.get(selectedPosition);
			// Removal is by the entry's "collectionId" value, not by its position.
			collectionHelper.removeCollection((String) m.get("collectionId"));
		}
	}
	int selectedPosition = 0;
}
