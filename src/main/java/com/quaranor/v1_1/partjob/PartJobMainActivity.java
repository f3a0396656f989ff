/*
 * Runs the job search screen. onCreate wires one ArrayList into both PartJobAdapter and
 * PartJobListLoader, so the loader fills what the adapter draws, and then loads page 0. Pressing
 * Enter in the keyword field, or returning from the city chooser with cityChanged, reloads page 0.
 * Opening a row records its zwid in RecordDao before showing the job details. Returning from
 * details with RESULT_OK redraws the list so new read marks appear. RecordDao is closed and any
 * running load cancelled when the activity is destroyed.
 */
package com.quaranor.v1_1.partjob;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.PrefUtil;
import com.quaranor.database.RecordDao;
import com.quaranor.job1001.CityChoosenActivity;
import com.quaranor.job1001.JobDetailActivity;
import com.quaranor.job1001.R;
import com.quaranor.view.PullDownView;
import com.quaranor.view.scrollImage.ScrollImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PartJobMainActivity extends BasicMobileActivity implements View.OnClickListener,
	View.OnKeyListener, AdapterView.OnItemClickListener{
	private EditText searchInput = null;
	
	private PartJobListLoader listLoader = null;
	private PartJobAdapter adapter = null;
	private RecordDao readStore = null;
	private TextView focusView;
	private TextView cityView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.graduate_activity_layout);
	    
	    //添加头部显示内容
	    TextView activity_title = (TextView)findViewById(R.id.activity_title);
	    activity_title.setText(getString(R.string.title_partjob_name));
	    // The saved city name labels the header button, with a fixed default when none is stored.
	    String cityName = PrefUtil.getString(this, "cityName", "全国");
	    cityView = (TextView)findViewById(R.id.header4_rightBtn); 
	    cityView.setText(cityName);
	    Drawable downDrawable = getResources().getDrawable(R.drawable.down_arrow);
	    cityView.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);
	    cityView.setOnClickListener(this);
	    
	    //去除scrollImage滚动条
	    ScrollImage scrollImage = (ScrollImage)findViewById(R.id.scroll_balance);
	    scrollImage.setVisibility(View.GONE);
	    //添加返回事件控件，并绑定单击事件
	    final TextView go_back = (TextView)findViewById(R.id.go_back);
	    // focusView takes focus at start, so the search field does not begin focused.
	    focusView = (TextView)findViewById(R.id.textViewFocues);
	    focusView.requestFocus();
	    
	    go_back.setOnClickListener(new FinishClickListener(this));
	  
	    searchInput = (EditText)findViewById(R.id.search_keys);
	    searchInput.setOnKeyListener(this);
	
	    View dataLoading = this.findViewById(R.id.dataloading);
	    PullDownView pullDownView = (PullDownView)this.findViewById(R.id.pull_down_view);
	    ListView listView = (ListView)this.findViewById(R.id.data_list);
	    listView.setDivider(this.getResources().getDrawable(R.drawable.line_power));
	    listView.setOnItemClickListener(this);
	    
	    ArrayList items = new ArrayList();
	    // These names are the fields the loader requests from JobRepository; pages and sums are
	    // included because the first map of a page may carry the paging counts.
	    String[] fromColumns = new String[]{"zwname","cname","region",
	    							        "updatetime","companyid","zwid",
	    							        "pages","sums"};
	    readStore = new RecordDao(this);
	    adapter = new PartJobAdapter(this, items, readStore);
	    listView.setAdapter(adapter);
	    
	    listLoader = new PartJobListLoader(pullDownView,adapter,dataLoading,this,
	    		searchInput,items,fromColumns);
	    // The first page is requested as soon as the screen is built.
	    listLoader.loadPage(0);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header4_rightBtn:
		    openCityChooser();
		    return;
		}
	}
	
	/**
	 * 重写onActivityResult，处理当切换城市时加载新城市数据
	 */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);

    // 0xffffffff is -1 as an int, the value of Activity.RESULT_OK. Request code 0 comes from the
    // city chooser and 1 from the job detail screen, both started below.
    if (resultCode == 0xffffffff) {
      switch (requestCode) {
        case 0:
          if (data != null) {
            if (data.getBooleanExtra("cityChanged", false)) {
              String cityName = PrefUtil.getString(this, "cityName", "全国");
              cityView.setText(cityName);

              if (listLoader != null) {
                // The running load is cancelled before page 0 is requested again for the newly
                // chosen city.
                listLoader.cancelTask();
              }
              listLoader.loadPage(0);
            }

          }
          return;
        case 1:
          // Redraws the rows so that a job opened from the list now shows its read mark.
          adapter.notifyDataSetChanged();
       }
    }
  }
	
	/**
	 * 打开城市查找的activity
	 */
	private void openCityChooser() {
	    Intent i = new Intent();
	    i.setClass(this, CityChoosenActivity.class);
	    // fromWhere 1 is passed to the chooser, and request code 0 sends its answer to the city
	    // branch of onActivityResult.
	    i.putExtra("fromWhere", 1);
	    startActivityForResult(i, 0);
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap map = (HashMap)parent.getItemAtPosition(position);	
	    if(map == null){
	     return;
	    }
		Bundle bundle = new Bundle();
		// Every entry is copied into the detail bundle under its own key, which needs every value
		// to be a String.
		Set<Map.Entry<String, String>> hashSetItem = map.entrySet();

		for(Map.Entry<String, String> mapData : hashSetItem){
			bundle.putString(mapData.getKey(), mapData.getValue());
		}
		
		// The job is recorded as read with type 1 at most once per zwid, the same type
		// PartJobAdapter checks.
		boolean hasExist = readStore.exists((String)map.get("zwid"), 1);
		if(!hasExist){
			readStore.insert((String)map.get("zwid"), 1);
		}
		
		Intent i = new Intent(this, JobDetailActivity.class);
		i.putExtras(bundle);
		this.startActivityForResult(i, 1);
	}
	
	@Override
	protected void onDestroy() {
		if(readStore != null){
			readStore.close();
		}
		if(listLoader != null){
			listLoader.cancelTask();
		}
		super.onDestroy();
	}

	/**
	 * 66 is KeyEvent.KEYCODE_ENTER and action 0 is ACTION_DOWN, so one Enter press reloads page 0
	 * once rather than on both key down and key up. Focus then moves off the field and the soft
	 * keyboard is hidden. Returning false lets the EditText handle the key as well.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
	    if ((keyCode == 66) && (action == 0)){
	       listLoader.loadPage(0);
	       focusView.requestFocus();
	       InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	       imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	    }
		return false;
	}

}
