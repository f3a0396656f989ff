/*
 * List screen of comments about one company, taken from the "companyId" and "companyName" extras.
 * onCreate hands one ArrayList to both the CommentListAdapter and a CommentListLoader and loads
 * page 0; later edits to that list are followed by notifyDataSetChanged. The comment button opens
 * AddQpCommActivity with request code 0 once the user is logged in, otherwise dialog 1 offers
 * login or registration; tapping a row opens QpReplyListActivity with request code 1.
 * onActivityResult merges the results back: a new top comment, updated reply counts, or a login
 * with saved credentials.
 */
package com.quaranor.job1001.qkcomm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.LoginManager;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class QpCommListActivity extends BasicMobileActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private LoginManager loginHelper;

	private UserState app;
	
	private PullDownView pullDownView;
		
	private CommentListAdapter commentAdapter;
	/**选定项*/
	private HashMap selectedComment = null;
	
	public int currentPage = 0;
	
	private ArrayList comments = null;
	
	private String companyName = "";
	private String companyId = "";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.order_box_activity);
		((TextView)findViewById(R.id.activity_title)).setText(R.string.comm_list_title);
		Button backToMain = (Button) findViewById(R.id.go_back);
		backToMain.setOnClickListener(new CommentListBackClickListener(this));
		
		TextView rightTextBtn = (TextView) findViewById(R.id.header4_rightTxt);
		rightTextBtn.setVisibility(View.VISIBLE);
		rightTextBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_comment, 0, 0);
		rightTextBtn.setOnClickListener(this);
		rightTextBtn.setText(R.string.comment);
		
		pullDownView=(PullDownView) findViewById(R.id.pull_down_view);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Bottom margin of 20 pixels, since setMargins takes pixel values.
        layoutParams.setMargins(0, 0, 0, (int) (20));
        pullDownView.setLayoutParams(layoutParams);
        ListView listView = (ListView) findViewById(R.id.data_list);
		listView.setOnItemClickListener(this);
		View dataloading = findViewById(R.id.dataloading);
		
		comments = new ArrayList();
		
		Intent intent = getIntent();
		companyName = intent.getStringExtra("companyName");
		companyId = intent.getStringExtra("companyId");
		app = ((EGApplication) getApplication()).mNetworkHelper;
		commentAdapter = new CommentListAdapter(this, comments);
		listView.setAdapter(commentAdapter);
		
		// The loader gets the same list instance as the adapter.
		CommentListLoader loader = new CommentListLoader(pullDownView,commentAdapter,dataloading,this,
				comments,companyId);
		
		loader.loadPage(0);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.header4_rightTxt:
			// Reset on every press of the comment button, whether or not the user is logged in.
			currentPage = 0;
			if (isLoggedIn()) {
				startAddComment();
			} 
			break;
		}
	}

	/**
	 * start add a new comment to sever.
	 */
	private void startAddComment() {
		Intent intent = getIntent();
		Intent intent2 = new Intent(this, AddQpCommActivity.class);
		intent2.putExtra("companyName", companyName);
		// Copies every extra of this screen's own intent, which is how "companyId" reaches
		// AddQpCommActivity.
		intent2.putExtras(intent);;
		startActivityForResult(intent2, 0);
	}
	
	/**
	 * 判断用户是否已登陆，未登录则弹出登陆提示框.
	 * @return boolean true：已登录，false:未登录
	 */
	public boolean isLoggedIn(){
		
		// isVisible() on the UserState decides login here; when it is false, dialog 1 is shown
		// instead.
		if (!(app.isVisible())) {
			showDialog(1);
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	        switch(id) {
	        case 1:
			DialogHelper.showQuitDialog(
					this, 
					R.string.help_tip, 
					R.string.favor_tips, 
					R.string.login,
					R.string.regist_account,
					R.string.cancel,
					new LoginClickListener(this),
					new RegistClickListener(this));
			break;
		}
		// DialogHelper shows the dialog itself; what is returned is only the superclass's default.
		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				//返回后，执行添加评论操作
				if (data!=null) {
					HashMap item = (HashMap)data.getSerializableExtra("addItem");//添加
					if (item != null) {
						// With no comments yet, the pull-down view's header is cleared before the
						// first item is added.
						if (comments.isEmpty()) {
							pullDownView.clearHeaderView();
						}
						comments.add(0,item);
						commentAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 1:
				if (data!=null) {
					int replyCount = data.getIntExtra("replyCount", -1);
					// -1 means the extra was absent, so the count is left unchanged.
					if (replyCount != -1) {
						selectedComment.put("reply_cnt", String.valueOf(replyCount));
						commentAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				// Runs without looking at data; one LoginManager is made on first use and logs in
				// with the username and password saved in preferences, or empty strings when none
				// are stored.
				if (loginHelper == null) {
					loginHelper = new LoginManager(this, new LoginResultCallback(this));
				}
				String username = PrefUtil.getString(QpCommListActivity.this, "save_username", "");
				String userpwd = PrefUtil.getString(QpCommListActivity.this, "save_userpwd", "");
				loginHelper.login(username, userpwd);
				break;
			case 4:
				if (data!=null) {
					HashMap item = commentAdapter.getItemMap();
					if (item != null) {
						String replyCountStr = (String) item.get("reply_cnt");
						// Adds one to the stored count, with 0 as the fallback given to
						// NumberParser: "3" becomes "4".
						int replyCount = NumberParser.parseIntOrDefault(replyCountStr, 0)+1;
						item.put("reply_cnt", String.valueOf(replyCount));
						commentAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedComment = (HashMap) parent.getItemAtPosition(position);
		String commentId = (String)selectedComment.get("id");
		String person = (String) selectedComment.get("person_name");
		
		Intent intent = new Intent(this, QpReplyListActivity.class);
		intent.putExtra("comName", companyName);
		intent.putExtra("comId", companyId);
		intent.putExtra("id", commentId);
		intent.putExtra("person_name", person);
		intent.putExtra("hashMap", selectedComment);
		startActivityForResult(intent,1);
	}
	
}
