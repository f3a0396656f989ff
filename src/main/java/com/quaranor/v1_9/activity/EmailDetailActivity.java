/*
 * Shows the messages between the current user and another user in a pull-down list, and lets the
 * user send replies. onCreate reads an EmailBean extra, using an empty bean if none is passed, and
 * a title type. It then starts a MultiTypeListLoader that fills emailList through the shared
 * adapter, with sender and receiver uids as parameters. Sending goes through EmailReplyManager,
 * and on success onResult puts a locally built record at the top of the list.
 */
package com.quaranor.v1_9.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.EmailDetailAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DateUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.ApplicationRecord;
import com.quaranor.data.EmailBean;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.EmailReplyManager;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.paging.MultiTypeListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class EmailDetailActivity extends BasicMobileActivity implements View.OnClickListener,ResultCallback{
	
	private PullDownView pullDownView;
	private ListView listView;
	private EmailDetailAdapter adapter;
	/**
	 * The same list object is passed to both the adapter and the loader, and onResult inserts into
	 * it, so it is never reassigned after onCreate.
	 */
	private ArrayList emailList;
	
	private EditText replyEditText;
	private Button sendButton;
	private EmailBean detailBean;
	private UserState userSession;
	private EmailReplyManager replyService;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_detail_layout);
		
		pullDownView = (PullDownView)findViewById(R.id.pullDownView);
		listView = (ListView)findViewById(R.id.listView);
		replyEditText = (EditText)findViewById(R.id.editText);
		sendButton = (Button)findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		Button backButton = (Button) findViewById(R.id.go_back);
		backButton.setOnClickListener(new EmailDetailBackListener(this));
		TextView titleView = (TextView)findViewById(R.id.activity_title);
		emailList = new ArrayList<>();
		detailBean = (EmailBean)getIntent().getSerializableExtra("bean");
		int type = getIntent().getIntExtra("type",0);
		// The fallback bean lets later getter calls run when no bean was passed.
		if(detailBean == null){
			detailBean = new EmailBean();
		}
		// Type 0 shows a fixed title and 1 shows the bean's name; any other value keeps the title
		// from the layout.
		switch(type){
		case 0:
			titleView.setText(R.string.email_detail);
			break;
		case 1:
			titleView.setText(detailBean.getName());
			break;
		}
		
		adapter = new EmailDetailAdapter(emailList,this);
		listView.setAdapter(adapter);
		
		userSession = ((EGApplication)this.getApplication()).mNetworkHelper;
		@SuppressWarnings("unchecked")
		MultiTypeListLoader loader = new MultiTypeListLoader(
				pullDownView, adapter, this, emailList, 4);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("send_uid", userSession.getUid());
		params.put("receive_uid", detailBean.getReceiverUid());
		// The loader sends these uids with each request, so the list holds messages between this
		// pair.
		loader.setParams(params);
		loader.reload();
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.send:
			if(!replyEditText.getText().toString().trim().equals("")){// 回复不为空
				// The reply manager is created on the first send and reused for later ones.
				if(replyService == null){
					replyService = new EmailReplyManager(this);
				}
				// The outcome arrives through this activity's onResult.
				replyService.sendReply(userSession.getUid(), detailBean.getReceiverUid(), replyEditText.getText().toString().trim(), this);
			} else{
				ToastUtil.showToast(this,R.string.huifu_not_null);
			}
			break;
		}
	}


	@Override
	public void onResult(boolean isSuccess, Object result) {
		if(isSuccess){
			pullDownView.clearHeaderView();
			ApplicationRecord record = new ApplicationRecord();
			record.setTitle(userSession.getUid());
			record.setReason(userSession.getSessionKey());
			record.setDate(DateUtil.formatMillis(System.currentTimeMillis()));
			record.setRemark(detailBean.getName());
			record.setStatus(replyEditText.getText().toString().trim());
			// Inserted at index 0 so the new reply shows first without reloading. The record
			// carries the uid as title, the session key as reason, the current time as date, the
			// bean's name as remark and the trimmed reply as status.
			emailList.add(0, record);
			adapter.notifyDataSetChanged();
			ToastUtil.showToast(this, R.string.huifu_success);
		} else{
			ToastUtil.showToast(this, R.string.huifu_failed);
		}
	}
	
	
	
}
