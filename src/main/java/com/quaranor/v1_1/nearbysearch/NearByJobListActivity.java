/*
 * Shows a list of nearby job results and opens a job detail screen when a row is tapped. onCreate
 * builds an empty list of string maps and passes that same list object to both the adapter and a
 * NearbySearchListLoader, so the two share it. The loader also gets the pull-down view, the
 * loading indicator, and the search bundle, search type and uid from the launching intent, and is
 * then asked for page 0. Tapping a row copies the row map's companyid, zwid and cname into the
 * extras of the job detail screen.
 */
package com.quaranor.v1_1.nearbysearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.JobHistoryAdapter;
import com.quaranor.job1001.JobDetailActivity;
import com.quaranor.job1001.R;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class NearByJobListActivity extends BasicMobileActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_box_activity);
        TextView title=(TextView)findViewById(R.id.activity_title);
        title.setText(R.string.query_result);
        TextView backBtn=(TextView)findViewById(R.id.go_back);
        backBtn.setOnClickListener(new GoBackListener(this));
        View pbLoading=findViewById(R.id.dataloading);
        PullDownView pdv=(PullDownView)findViewById(R.id.pull_down_view);
        ListView lv=(ListView)findViewById(R.id.data_list);
        lv.setOnItemClickListener(this);
        lv.setDivider(getResources().getDrawable(R.drawable.line_power));
        // This one list instance is shared by the adapter and the loader below; giving either a
        // different list would leave the other working on stale data.
        ArrayList<HashMap<String,String>> dataList=new ArrayList<HashMap<String, String>>();
        JobHistoryAdapter adapter=new JobHistoryAdapter(this,dataList);
        lv.setAdapter(adapter);
        Intent intent=getIntent();
        Bundle paramBid=intent.getBundleExtra("bundleData");
        // searchType falls back to 0 when the launching intent has no such extra.
        int searchType=intent.getIntExtra("searchType",0);
        String name=intent.getStringExtra("uid");
        NearbySearchListLoader loader=new NearbySearchListLoader(pdv,adapter,pbLoading,this,paramBid,searchType,name,dataList);
        // The first page is requested only after the adapter and the click listener are attached
        // to the list view.
        loader.loadPage(0);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each adapter item is cast to a string map; a key missing from the row gives a null value
        // in the bundle rather than an error.
        HashMap<String,String> itemData=(HashMap<String, String>)parent.getItemAtPosition(position);
        Bundle bundle=new Bundle();
        bundle.putString("companyid",itemData.get("companyid"));
        bundle.putString("zwid",itemData.get("zwid"));
        bundle.putString("cname",itemData.get("cname"));
        Intent intent=new Intent(NearByJobListActivity.this,JobDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
