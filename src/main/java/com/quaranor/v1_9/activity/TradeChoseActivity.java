/*
 * Lists the ExpertBean items passed as the "list" extra and returns the tapped one to the caller.
 * A missing extra becomes an empty list so the adapter always has a list to bind. A tap sets
 * RESULT_OK with the bean under "expertCatoryBean" and finishes; the back button finishes without
 * a result, which Android reports to the caller as RESULT_CANCELED.
 */
package com.quaranor.v1_9.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.TradeChosenAdapter;
import com.quaranor.data.ExpertBean;
import com.quaranor.job1001.R;

import java.util.ArrayList;

/**
 * 
 * 描述：行业精选页面 Intent: list: ArrayList< ExpertBean>
 */
public class TradeChoseActivity extends BasicMobileActivity implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    private TradeChosenAdapter adapter;
    private ArrayList items;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_chose_layout);
        items = (ArrayList) getIntent().getSerializableExtra("list");
        if (items == null) {
            items = new ArrayList();
        }
        listView = (ListView) findViewById(R.id.listView);
        Button backButton = (Button) findViewById(R.id.go_back);
        backButton.setOnClickListener(new TradeChoseBackListener(this));
        TextView titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(R.string.hy_chosen);
        listView.setOnItemClickListener(this);
        adapter = new TradeChosenAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position is used as the items index with no offset.
        ExpertBean bean = (ExpertBean) items.get(position);
        Intent intent = new Intent();
        intent.putExtra("expertCatoryBean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
