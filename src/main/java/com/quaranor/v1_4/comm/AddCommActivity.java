/*
 * Screen where a user writes a new comment, or a reply to an existing comment, and submits it.
 * onCreate reads the target from the launching intent and picks comment mode 0 when no reply id is
 * given, or reply mode 1 otherwise. The commit button checks that the trimmed text is 6 to 180
 * characters long, then passes it with the user's id and nickname to a CommSender that is created
 * on first use. SendResultCallback later reads replyMode, user, commentInput and the object fields
 * back from this activity to build the item it returns.
 */
package com.quaranor.v1_4.comm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.view.LengthTextWatcher;
import com.quaranor.view.SuggestionSendView;

public class AddCommActivity extends BasicMobileActivity implements OnClickListener {
	/**
	 * Reply target id taken from the intent; a blank value selects comment mode.
	 */
	private String replyId;
	private CommSender sender;
	/**
	 * 0 for a new comment, 1 for a reply, and -1 until onCreate decides; SendResultCallback reads
	 * it to choose the toast text.
	 */
	int replyMode = -1;
	
	String projectFlag;
	String objectId;
	String objectName;
	private int objectType;
	
	EditText commentInput;
	UserState user;
		
	private Button commitButton;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcomm_layout);
		
		// User state shared through the application object; its uid and nickname go out with each
		// submission.
		user = ((EGApplication) getApplication()).mNetworkHelper;
		
		TextView activityTitleView = (TextView) findViewById(R.id.activity_title);
		final TextView goBack = (TextView) findViewById(R.id.go_back);
		goBack.setOnClickListener(new BackClickListener(this));
		
		commitButton = (Button) findViewById(R.id.commit);
		commitButton.setOnClickListener(this);
		
		TextView replyToWho = (TextView) findViewById(R.id.reply_title);
		
		commentInput = (EditText) findViewById(R.id.suggestion_edit);
		
		SuggestionSendView suggestionSend = (SuggestionSendView) findViewById(R.id.send_view);
		suggestionSend.setCallBack(new ClearTextCallback(this));
		// The counter starts at 180 allowed and 0 typed, and the watcher below keeps it updated
		// against the same limit.
		suggestionSend.updateCount(180, 0);
		
		commentInput.addTextChangedListener(new LengthTextWatcher(suggestionSend, 180));
		
		Intent intent = getIntent();
		projectFlag = intent.getStringExtra("project_flag");
		objectId = intent.getStringExtra("bbs_object_id");
		objectName = intent.getStringExtra("bbs_object_name");
		replyId = intent.getStringExtra("bbs_hf_id");
		objectType = intent.getIntExtra("bbs_object_type", 0);
		String commenterIname = intent.getStringExtra("bbs_own_iname");
		
		if (StringUtil.isBlank(replyId)) {
			activityTitleView.setText(R.string.add_comm);
			commitButton.setTag(0);
			replyMode = 0;
			replyToWho.setVisibility(View.GONE);
			commentInput.setHint(R.string.comm_hint);
		}
		else {
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.light_blue));
			final String who = getString(R.string.reply_to_who, commenterIname);
			final SpannableStringBuilder ssb = new SpannableStringBuilder(who);
			// Colours from index 2 to the end of the formatted string, so the first two characters
			// keep the default colour.
			ssb.setSpan(span, 2, who.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			replyToWho.setText(ssb);
			commentInput.setHint(R.string.reply_hint);
			activityTitleView.setText(R.string.add_reply);
			commitButton.setTag(1);
			replyMode = 1;
		}
	}

	private boolean isLengthValid() {
		boolean isValid = false;
		//输入评论少于6个字符时
		if(commentInput.getEditableText().toString().trim().length() < 6){
			ToastUtil.showToast(this, R.string.reply_min_length);
			
		}else if(commentInput.getEditableText().toString().trim().length() > 180){
			ToastUtil.showToast(this, R.string.send_outof_length);
		}else{
			isValid = true;
		}
		
		return isValid;
	}
	
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.commit:
			if (isLengthValid()) {
				// Created on the first valid commit and reused for every later commit.
				if (sender == null) {
					sender = new CommSender(this);
				}
				// Sends the text as typed, without trimming, even though the length check measured
				// the trimmed text.
				sender.sendComment(projectFlag, objectId, objectName, replyId,  
						commentInput.getEditableText().toString(), 
						user.getUid(),
						user.getNickname(),
						objectType, 
						new SendResultCallback(this));
			}
			break;
		}
	}
}
