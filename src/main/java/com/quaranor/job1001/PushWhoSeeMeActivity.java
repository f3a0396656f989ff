/*
 * Lists the companies that viewed the user's resume, reached from a notification. Each call to
 * loadData, on creation and on every new intent, clears the "hasNewBsee" flag and reloads page 0.
 * The SearchListLoader is built only once, with the field names to read and a URL that includes
 * the user's parameters. Tapping a row opens JobCompanyDescActivity with the row's fields, two of
 * them renamed to the keys that activity reads.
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

import com.baidu.mobile.NotificationBasicActivity;
import com.quaranor.adapter.MyApplyAdapter;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.paging.SearchListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 推送给我的，谁看过我的简历
 */
public class PushWhoSeeMeActivity extends NotificationBasicActivity implements AdapterView.OnItemClickListener {

	private BaseAdapter adapter;
	
	private PullDownView pullDownView;
	private View loadingView;
	/**
	 * Shared by the adapter and the loader, so rows the loader adds appear in the list.
	 */
	private ArrayList items = new ArrayList();
	private SearchListLoader loader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.order_box_activity);
		((TextView)findViewById(R.id.activity_title)).setText(R.string.who_see_me);
		final Button goBackBtn = (Button)findViewById(R.id.go_back);
		goBackBtn.setOnClickListener(new PushWhoSeeMeBackListener(this));
		pullDownView = (PullDownView)findViewById(R.id.pull_down_view);
		ListView content = (ListView)findViewById(R.id.data_list);
		loadingView = findViewById(R.id.dataloading);
		adapter = new MyApplyAdapter(this,items);
		content.setOnItemClickListener(this);
		content.setAdapter(adapter);
		
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadData();
	}
	
	/**
	 * The flag is cleared before the load starts. The null check makes a relaunch through
	 * onNewIntent reuse the existing loader and simply reload from page 0.
	 */
	private void loadData(){
		//设置没有新到简历的信息
		PrefUtil.putBoolean(this,"hasNewBsee",false);
		if(loader == null){
			loader = new SearchListLoader(
					pullDownView,adapter,loadingView,this,items,
					new String[] {// 字段
							"cname", "cxz", "companyid", "readDate",
							"readNumber", "showtype", "isyinc", "pages", "sums" },
					("http://www.recruit.example/myNew/main_3g.php?mode=message&doaction=companyLookResume_xml&detail=list"
						+ StringUtil.buildUserParams(this))
					, 0);
		}
		loader.loadPage(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap temp = (HashMap) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		for(Iterator it = temp.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String,String> entry = (Map.Entry)it.next();
			// "companyid" and "cname" are passed on as "companyId" and "companyName"; all other
			// fields keep their own keys.
			if(entry.getKey().equals("companyid")) {
				bundle.putString("companyId",entry.getValue());
			}else if(entry.getKey().equals("cname")){
				bundle.putString("companyName",entry.getValue());
			}else {
				bundle.putString(entry.getKey(), entry.getValue());
			}
		}
		Intent intent = new Intent(this, JobCompanyDescActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}	
	
}
