/*
 * Form screen for writing a comment about a company: onCreate binds the rating bar, three text
 * fields and labels that embed the "companyName" extra, and the submit button is handled in
 * onClick. A submission first passes isInputValid, which shows a toast for the first rule broken;
 * only then is a CommentSubmitter created once and reused, and the trimmed texts, the "companyId"
 * extra, the user id from the application's UserState and the rating are sent with an
 * AddCommentCallback.
 */
package com.quaranor.job1001.qkcomm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;

public class AddQpCommActivity extends BasicMobileActivity implements View.OnClickListener {
	
	UserState app;
	
	RatingBar scoreBar;	//评分
	EditText titleEdit;	//标题
	EditText goodEdit;		//优点
	EditText badEdit;		//缺点

	@Override
	protected void onCreate(Bundle param) {
		super.onCreate(param);
		setContentView(R.layout.addqpcomm_layout);
		
		app = ((EGApplication) getApplication()).mNetworkHelper;
		((TextView)findViewById(R.id.activity_title)).setText(R.string.add_comm);
		((TextView)findViewById(R.id.go_back)).setOnClickListener(new CommentBackClickListener(this));
		submitBtn = (Button)findViewById(R.id.commit);
		submitBtn.setOnClickListener(this);
		
		scoreBar = (RatingBar)findViewById(R.id.comm_score_desc);
		titleEdit = (EditText)findViewById(R.id.comm_title_edit);
		goodEdit = (EditText)findViewById(R.id.comm_good_edit);
		badEdit = (EditText)findViewById(R.id.comm_bad_edit);
		
		titleText = (TextView)findViewById(R.id.title);
		goodText = (TextView)findViewById(R.id.youdian);
		badText = (TextView)findViewById(R.id.quedian);
		
		String companyName = getIntent().getStringExtra("companyName");
		titleText.setText(getResources().getString(R.string.miaoshu,companyName));
		goodText.setText(getResources().getString(R.string.youdian, companyName));
		badText.setText(getResources().getString(R.string.quedian, companyName));
		
	}

	private TextView titleText;
	private TextView goodText;
	private TextView badText;
	private Button submitBtn; 
	private CommentSubmitter submitter;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.commit:
			if (isInputValid()) {
				// Created on the first valid submit and reused for later ones.
				if (submitter == null) {
					submitter = new CommentSubmitter(this);
				}
				String comId = getIntent().getStringExtra("companyId");
				String title = titleEdit.getEditableText().toString().trim();//标题
				String saying = goodEdit.getEditableText().toString().trim();//优点
				String opinion = badEdit.getEditableText().toString().trim();//缺点
				// The rating is a float turned to text, so three and a half stars go out as "3.5".
				submitter.sendComment(comId, 
						title, 
						saying, 
						opinion,
						app.getUid(), 
						String.valueOf(scoreBar.getRating()), 
						new AddCommentCallback(this));
			}
			break;
		}
	}
	
	
	/**
	 * Checks run in order and stop at the first failure, which gets its own toast; the title must
	 * be non-blank and at most 49 characters after trimming, the pros and cons may each be empty
	 * but not both, and each may hold at most 180 characters.
	 */
	private boolean isInputValid(){
		String good = goodEdit.getEditableText().toString().trim();
		String bad = badEdit.getEditableText().toString().trim();
		if (StringUtil.isBlankEditable(titleEdit.getEditableText())) {
			ToastUtil.showToast(this, R.string.title_is_needed);
		} else if (titleEdit.getEditableText().toString().trim().length()>=50) {
			ToastUtil.showToast(this, R.string.send_outof_length);
		} else if(TextUtils.isEmpty(good)&&TextUtils.isEmpty(bad)){
			ToastUtil.showToast(this, R.string.good_bad_is_needed);
		}else if(good.length()<6&&bad.length()<6){
			ToastUtil.showToast(this, R.string.good_bad_least_length);
		}else if(good.length()>180){
			ToastUtil.showToast(this, R.string.good_out_of_length);
		}else if(bad.length()>180){
			ToastUtil.showToast(this, R.string.bad_out_of_length);
		}else{
			return true;
		}
		return false;
	}

}
