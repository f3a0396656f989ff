/*
 * Shows the replies to one comment and lets the user post a reply, share the comment and log in
 * from the same screen. onCreate reads the comment id, company id and name and a "hashMap" extra
 * from the launching intent. It wires ReplyListAdapter and ReplyListLoader to the shared replies
 * list and loads page 0. Pressing Enter in the edit box posts a reply through ReplySubmitter, and
 * replies added by another screen arrive in onActivityResult and go to the top of the list. On
 * back, a reply count is returned to the caller.
 */
package com.quaranor.job1001.qkcomm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.ShareActivity;
import com.quaranor.job1001.listener.LoginManager;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 回复详情页
 * 继承自BasicMobileActivity
 */
public class QpReplyListActivity extends BasicMobileActivity implements View.OnClickListener, View.OnKeyListener{

	/**
	 * One list shared by several parts: the adapter displays it, the loader fills it, and
	 * onActivityResult, onClick and onBackPressed read or change it.
	 */
	ArrayList replies = null;
	PullDownView pullDownView;
	ReplyListAdapter replyAdapter;
	private ReplyListLoader replyLoader;
	private ReplySubmitter replySender;
	private TextView shareText;
	private String companyName = "";
	private String companyId = "";
	private LoginManager loginHelper;
	UserState userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rp_replay_layout);
		TextView activityTitle = (TextView)this.findViewById(R.id.activity_title);
		activityTitle.setText(R.string.reply_list_title);
		Button backButton = (Button)this.findViewById(R.id.go_back);
		backButton.setOnClickListener(new CommentListBackClickListener(this));
		shareText = (TextView)this.findViewById(R.id.shareText);
		shareText.setOnClickListener(this);
		
		commentEdit = (EditText)this.findViewById(R.id.commentEditContent);
		commentEdit.setOnKeyListener(this);
		replySender = new ReplySubmitter(this);
		replies = new ArrayList();
		Intent intent = super.getIntent();
		@SuppressWarnings("unchecked")
		HashMap extras = (HashMap)intent.getSerializableExtra("hashMap");
		String id = intent.getStringExtra("id");
		companyId = intent.getStringExtra("comId");
		companyName = intent.getStringExtra("comName");
		// Supplies the uid sent with each reply.
		userInfo = ((EGApplication)getApplication()).mNetworkHelper;
		
		pullDownView = (PullDownView)this.findViewById(R.id.pull_down_view);
		ListView dataList = (ListView)this.findViewById(R.id.data_list);
		dataList.setDivider(getResources().getDrawable(R.drawable.line_power));
		View loadAnim = this.findViewById(R.id.dataloading);
		replyAdapter = new ReplyListAdapter(this, replies);
		dataList.setAdapter(replyAdapter);
		replyLoader = new ReplyListLoader(pullDownView, replyAdapter, loadAnim, this, id, this.replies);
		replyLoader.setExtras(extras);
		replyLoader.loadPage(0);
	}
	
	EditText commentEdit;
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down Enter event sends a reply, so a single press and its key-up do not
		// post twice.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
	        	Intent intent = super.getIntent();
	        	String id = intent.getStringExtra("id");
	        	// The comment id is read from the launching intent again at send time.
	        	this.replySender.sendReply(id, commentEdit.getEditableText().toString(), userInfo.getUid(),
		                new ReplyResultCallback(this));
	        }
		}
		
		// Returning false lets the EditText handle the key as well.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareText:
			// Sharing needs at least one row, because the title, good and bad texts come from the
			// first map in replies; with an empty list the click does nothing.
			if (replies.size() > 0) {
				@SuppressWarnings("unchecked")
				HashMap map = (HashMap) replies.get(0);
				// share with comment information
				StringBuilder shareTextBuilder = new StringBuilder();
				shareTextBuilder.append("关于").append(companyName).append("的评论")
								.append("\n整体评价:").append((String)map.get("title"))
								.append("\n优点:").append((String)map.get("good"))
								.append("\n缺点:").append((String)map.get("bad"));
				String topic = "关于" + companyName + "的评论";
				String messageTextOnly = shareTextBuilder.toString();
				// The share link embeds companyId.
				String shareLink = "http://www.company-reviews.example/company/detail/"+companyId+".htm";
				openShare(topic, shareLink, messageTextOnly);
			}
			break;
		default:
			break;
		}
	}
	
	private void openShare(String topic, String url, String messageOnly) {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("title", topic);
		intent.putExtra("message", messageOnly);
		intent.putExtra("url", url);
		intent.putExtra("type", 3);
		startActivity(intent);
	}
	
	/**
	 * This value, 2, matches the request code RegistClickListener passes to
	 * startActivityForResult, so a successful registration lands in the login branch below.
	 */
	private static final int LOGIN_REQUEST_CODE = 0x2;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Dialog id 1 shows the login-or-register prompt through DialogHelper; the method still
		// returns the superclass result.
		case 1:
			DialogHelper.showQuitDialog(this,
					R.string.help_tip, R.string.favor_tips, R.string.login,
					R.string.regist_account,
					R.string.cancel, new LoginClickListener(this), new RegistClickListener(this));
			break;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled: request code 1 carries a new reply map, and code 2
		// triggers a login.
		switch (resultCode) {
		case RESULT_OK:
			switch(requestCode){
			case 1:
				if(data!=null){
					HashMap addItem = (HashMap) data.getSerializableExtra("addItem");
					if(addItem!= null){
						// When the list is empty, the pull-down header is cleared before the first
						// row is inserted.
						if(replies.isEmpty()){
							pullDownView.clearHeaderView();
						}
						// Newest first: the new reply goes to index 0.
						replies.add(0, addItem);
						replyAdapter.notifyDataSetChanged();
					}
				}
				break;
			case LOGIN_REQUEST_CODE:
				// The LoginManager is created on first use and reused afterwards.
				if (loginHelper == null) {
					loginHelper = new LoginManager(this, new LoginResultCallback(this));
				}
				// Logs in with the credentials saved in preferences; each defaults to an empty
				// string when nothing is stored.
				String userName = PrefUtil.getString(this, "save_username", "");
				String password = PrefUtil.getString(this, "save_userpwd", "");
				loginHelper.login(userName, password);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onBackPressed() {
		// The count is returned only when the loader exists and its state is not -1. The value is
		// one less than the number of rows, or 0 for an empty list; for example, 5 rows give 4.
		if(replyLoader!=null&&replyLoader.getState()!=-1){
			Intent intent = new Intent();
			intent.putExtra("replyCount", (replies.size()>0?replies.size()-1:0));
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}
}
