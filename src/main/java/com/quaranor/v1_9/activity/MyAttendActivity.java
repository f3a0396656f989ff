/*
 * Shows one of four user-specific lists chosen by the intent's "type" extra and opens a detail
 * page for a tapped row. onCreate wires the views and takes the UserState from the application,
 * then loadByType builds a MyAttendAdapter and a MultiTypeListLoader over the same questions list,
 * so rows the loader fetches for the user's uid appear through the adapter. onItemClick later
 * reads that list and the same type to pick the detail screen and the extra it sends.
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
import com.quaranor.adapter.MyAttendAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.data.EmailBean;
import com.quaranor.data.JobInfo;
import com.quaranor.data.Schedule;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.paging.MultiTypeListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 描述：“我的关注”页面
 */
public class MyAttendActivity extends BasicMobileActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared by adapter and loader: the loader fills it and onItemClick reads it, so it must exist
     * before loadByType runs.
     */
    private ArrayList questions;
    private PullDownView pullDownView;
    private ListView listView;
    private MultiTypeListLoader loader;
    private MyAttendAdapter adapter;
    private TextView titleView;
    private UserState user;
    /**
     * Stays -1 until loadByType copies the intent extra into it; onItemClick switches on it.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_question_layout);
        pullDownView = (PullDownView) findViewById(R.id.pullDowmView);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        titleView = (TextView) findViewById(R.id.activity_title);
        Button backButton = (Button) findViewById(R.id.go_back);
        backButton.setOnClickListener(new MyAttendBackListener(this));
        EGApplication ega = (EGApplication) getApplication();
        user = ega.mNetworkHelper;
        questions = new ArrayList();
        loadByType();
    }

    /**
     * Reads "type" with a default of 0; for 0 to 3 the same code is handed to both the adapter and
     * the loader and only the title differs, so type 2 sets my_collect_answer and builds both with
     * 2. Any other value leaves adapter and loader unset and nothing is loaded.
     */
    private void loadByType() {
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
        case 0:
            titleView.setText(R.string.my_private_email);
            adapter = new MyAttendAdapter(questions, this, 0);
            listView.setAdapter(adapter);
            loader = new MultiTypeListLoader(pullDownView, adapter, this, questions, 0);
            HashMap hashMap = new HashMap();
            hashMap.put("uid", user.getUid());
            loader.setParams(hashMap);
            loader.reload();
            break;
        case 1:
            titleView.setText(R.string.my_attend_question);
            adapter = new MyAttendAdapter(questions, this, 1);
            listView.setAdapter(adapter);
            loader = new MultiTypeListLoader(pullDownView, adapter, this, questions, 1);
            HashMap hashMap1 = new HashMap();
            hashMap1.put("uid", user.getUid());
            loader.setParams(hashMap1);
            loader.reload();
            break;
        case 2:
            titleView.setText(R.string.my_collect_answer);
            adapter = new MyAttendAdapter(questions, this, 2);
            listView.setAdapter(adapter);
            loader = new MultiTypeListLoader(pullDownView, adapter, this, questions, 2);
            HashMap hashMap2 = new HashMap();
            hashMap2.put("uid", user.getUid());
            loader.setParams(hashMap2);
            loader.reload();
            break;
        case 3:
            titleView.setText(R.string.my_question);
            adapter = new MyAttendAdapter(questions, this, 3);
            listView.setAdapter(adapter);
            loader = new MultiTypeListLoader(pullDownView, adapter, this, questions, 3);
            HashMap hashMap3 = new HashMap();
            hashMap3.put("uid", user.getUid());
            loader.setParams(hashMap3);
            loader.reload();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, QuestionDetailActivity.class);
        switch (type) {
        case 0:
            Intent detailIntent = new Intent(this, EmailDetailActivity.class);
            detailIntent.putExtra("bean", ((EmailBean) questions.get(position - 1)));
            startActivity(detailIntent);
            return;
        case 1:
            intent.putExtra("bean", (Schedule) questions.get(position - 1));
            break;
        case 2:
            intent.putExtra("bean", ((JobInfo) questions.get(position - 1))
                    .getCategory());
            break;
        case 3:
            intent.putExtra("bean", (Schedule) questions.get(position - 1));
            break;
        }
        startActivity(intent);
    }

}
