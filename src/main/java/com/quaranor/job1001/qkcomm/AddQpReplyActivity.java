/*
 * Screen for replying to one comment, whose id arrives as the "id" extra: the header's right
 * button acts as submit, and the title shows the formatted reply-to text with the target's
 * "person_name". Typing updates a SuggestionSendView counter through a LengthTextWatcher with a
 * 180 limit, and the view's callback gets a ReplyTextClearListener. On submit the reply must pass
 * isReplyLengthValid, then a ReplySubmitter, built on first use, sends the id, text and user id
 * with an AddReplyCallback.
 */
package com.quaranor.job1001.qkcomm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.view.LengthTextWatcher;
import com.quaranor.view.SuggestionSendView;

public class AddQpReplyActivity extends BasicMobileActivity implements View.OnClickListener {
	
	EditText replyEdit;
	UserState app;
	/**评论的id*/
	private String replyToId;
	private ReplySubmitter replySubmitter;

	@Override
	protected void onCreate(Bundle param) {
		super.onCreate(param);
		setContentView(R.layout.activity_addcomm_layout);
		
		app = ((EGApplication) getApplication()).mNetworkHelper;
		((TextView) findViewById(R.id.activity_title)).setText(R.string.add_reply);
		((TextView) findViewById(R.id.go_back)).setOnClickListener(new ReplyBackClickListener(this));
		TextView rightButton = (TextView) findViewById(R.id.header4_rightBtn);
		rightButton.setText(R.string.gocommit);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.reply_title);
		
		replyEdit = (EditText)findViewById(R.id.suggestion_edit);
		SuggestionSendView sendView = (SuggestionSendView)findViewById(R.id.send_view);
		sendView.setCallBack(new ReplyTextClearListener(AddQpReplyActivity.this));
		// Starts the counter at 0 of 180 before any text is typed.
		sendView.updateCount(180, 0);
		
		replyEdit.addTextChangedListener(new LengthTextWatcher(sendView,180));
		
		Intent data = getIntent();
		replyToId = data.getStringExtra("id");
		String personName = data.getStringExtra("person_name");
		ForegroundColorSpan colorSpan = new ForegroundColorSpan( getResources().getColor(R.color.light_blue));
		
		String text = getString(R.string.reply_to_who, personName);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// Colours from index 2 to the end, so the formatted text must have at least 2 characters
		// or setSpan throws.
		builder.setSpan(colorSpan, 2, text.length(),	Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		title.setText(builder);
		
		replyEdit.setHint(R.string.reply_hint);
	}
	
	private boolean isReplyLengthValid(){
		String replyText = replyEdit.getEditableText().toString().trim();
		// Counts trimmed characters, so "  abc   " trims to 3 and is rejected.
		if (replyText.length()<6) {
			ToastUtil.showToast(this, R.string.reply_min_length);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.header4_rightBtn:
			if (isReplyLengthValid()) {
				if (replySubmitter == null) {
					replySubmitter = new ReplySubmitter(this);
				}
				// The text is sent untrimmed, so spaces around a valid reply go with it.
				replySubmitter.sendReply(replyToId, 
						replyEdit.getEditableText().toString(), 
						app.getUid(), 
						new AddReplyCallback(this));
			}
			break;
		}
	}

}
