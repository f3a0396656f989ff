/*
 * Shows a pull-down list of comments on an object, or of the replies to one comment when the
 * intent carries a reply id (mode 1). A PullDownDataLoader fills the shared dataList and adapter.
 * Tapping a row in comment mode opens this same activity for that comment's replies, and the
 * header button opens AddCommActivity after a login check. onActivityResult merges what child
 * screens return: new items go to the top, reply counts are copied back to the tapped row, and a
 * finished registration triggers a login with saved credentials. In reply mode, going back returns
 * the list size to the parent as replyCount.
 */
package com.quaranor.v1_4.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.LoginManager;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommListActivity extends BasicMobileActivity implements OnClickListener,
		OnItemClickListener {
	private UserState user;
	
	private PullDownDataLoader listLoader;
	private PullDownView pullDownView;
	/**
	 * Row maps shared by reference with the adapter and the loader, so adding here and calling
	 * notifyDataSetChanged updates the list.
	 */
	private ArrayList dataList = null;
	
	private CommListAdapter adapter;
	
	/**
	 * Row last tapped in comment mode; the handler for request code 1 writes the returned reply
	 * count into it.
	 */
	private HashMap selectedItem = null;
	/**
	 * Comment author's name from the intent, passed on when adding a reply in mode 1.
	 */
	private String ownIname = null;
	
	private int mode = -1;
	private LoginManager loginTask;
		
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_box_activity);
		
		final TextView activityTitleView = (TextView) findViewById(R.id.activity_title);
		
		final Button goBack = (Button) findViewById(R.id.go_back);
		goBack.setOnClickListener(new ListBackClickListener(this));
		
		final TextView headerRightText = (TextView) findViewById(R.id.header4_rightTxt);
		headerRightText.setVisibility(View.VISIBLE);
		headerRightText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_comment, 0, 0);
		headerRightText.setOnClickListener(this);
		headerRightText.setText(R.string.comment);
		
		pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		
		final ListView dataListView = (ListView) findViewById(R.id.data_list);
		dataListView.setOnItemClickListener(this);
		dataListView.setDivider(getResources().getDrawable(R.drawable.line_power));
		
		final View dataLoading = findViewById(R.id.dataloading);
		
		dataList = new ArrayList();
		
		final Intent arrivedIntent = getIntent();
		
		String projectFlag = arrivedIntent.getStringExtra("project_flag");
		String objectId = arrivedIntent.getStringExtra("bbs_object_id");
		String objectName = arrivedIntent.getStringExtra("bbs_object_name");
		String pId = arrivedIntent.getStringExtra("bbs_hf_id");
		int objectType = arrivedIntent.getIntExtra("bbs_object_type", 0);
		ownIname = arrivedIntent.getStringExtra("bbs_own_iname");
		
		// A blank reply id gives comment mode 0 and anything else gives reply mode 1;
		// startAddComment also uses the mode as its request code.
		if (StringUtil.isBlank(pId)) {
			activityTitleView.setText(R.string.comm_list_title);
			headerRightText.setTag(0);
			mode = 0;
		}
		else {
			activityTitleView.setText(R.string.reply_list_title);
			headerRightText.setTag(1);
			mode = 1;
		}
		
		adapter = new CommListAdapter(this, dataList, mode, objectType);
		dataListView.setAdapter(adapter);
		
		user = ((EGApplication) getApplication()).mNetworkHelper;
		
		listLoader = new PullDownDataLoader(pullDownView, adapter, dataLoading, 
				this, dataList, projectFlag, objectId, objectName, pId, objectType);
		
		// Loads the first page, index 0.
		listLoader.loadPage(0);
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only comment rows open a reply list; in reply mode taps do nothing.
		if (mode != 1) {
			selectedItem = (HashMap) parent.getItemAtPosition(position);
			String pId = (String) selectedItem.get("bbs_id");
			String projectFlag = (String) selectedItem.get("project_flag");
			String commenterIname = (String) selectedItem.get("bbs_own_iname");
			// The child gets only the project flag, id and author name, with no object id, name or
			// type. Request code 1 lets the child's replyCount update this row.
			Intent intent = new Intent(this, CommListActivity.class);
			intent.putExtra("project_flag", projectFlag);
			intent.putExtra("bbs_hf_id", pId);
			intent.putExtra("bbs_own_iname", commenterIname);
			startActivityForResult(intent, 1);
		}
	}

	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.header4_rightTxt:
			// When the user is not logged in, isLoggedIn shows the login dialog and no screen
			// opens.
			if (isLoggedIn())
				startAddComment();
			break;
		}
	}

	final void startAddComment() {
		Intent intent = getIntent();
		Intent addIntent = new Intent(this, AddCommActivity.class);
		if (mode == 1) {
			// putExtras below copies every extra of this screen's own intent, so the add screen
			// gets the same project flag, object and reply id.
			addIntent.putExtra("bbs_own_iname", ownIname);
		}
		addIntent.putExtras(intent);
		// The request code equals the mode: 0 returns a new comment and 1 returns a new reply, and
		// both are inserted at the top.
		startActivityForResult(addIntent, mode);
	}
	
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 0:
				//添加评论
				if (data != null) {
					HashMap map = (HashMap) data.getSerializableExtra("addItem");
					// On an empty list the pull-down header is cleared before the first row is
					// added.
					if (dataList.isEmpty()) {
						pullDownView.clearHeaderView();
					}
					// Inserted at index 0 so the newest item appears first.
					dataList.add(0, map);
					adapter.notifyDataSetChanged();
				}
				break;
				
			case 1:
				//回复评论
				if (data != null) {
					// Request code 1 comes from two places. startAddComment in reply mode returns
					// a new reply, while a drill-down from comment mode returns the child's
					// replyCount.
					if (mode == 1) {
						HashMap map = (HashMap) data.getSerializableExtra("addItem");
						if (dataList.isEmpty()) {
							pullDownView.clearHeaderView();
						}
						dataList.add(0, map);
						adapter.notifyDataSetChanged();
					}
					else {
						//评论数
						int count = data.getIntExtra("replyCount", 0);
						// For example, a child returning replyCount 5 makes the tapped row show 5
						// replies; selectedItem was set in onItemClick.
						selectedItem.put("hfCount", String.valueOf(count));
						adapter.notifyDataSetChanged();
					}
				}
				break;
				
			// Request code 2 comes from RegisterClickListener. After registration the saved
			// username and password are used to log in, and LoginResultCallback opens the add
			// screen on success.
			case 2:
				if (loginTask == null) 
					loginTask = new LoginManager(this, new LoginResultCallback(this));
				
				loginTask.login(PrefUtil.getString(this, "save_username", ""), 
						PrefUtil.getString(this, "save_userpwd", ""));
				break;
			// Request code 4 comes from the adapter's reply link. It adds one to the reply count
			// of the row the adapter recorded, so "3" becomes "4".
			case 4:
				if (data != null) {
					HashMap map = adapter.getSelectedItem();
					if (map != null) {
						String strPraise = (String) map.get("hfCount");
						int oldPraise = NumberParser.parseIntOrDefault(strPraise, 0);
						oldPraise++;
						map.put("hfCount", String.valueOf(oldPraise));
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	public boolean isLoggedIn() {
		boolean isLoggedIn = true;
		// A user state that is not visible counts as logged out; dialog id 1 offers login or
		// registration.
		if (! user.isVisible()) {
			showDialog(1);
			isLoggedIn = false;
		}
		return isLoggedIn;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case 1:
			DialogHelper.showQuitDialog(this, R.string.help_tip, R.string.favor_tips, R.string.login, R.string.regist_account, R.string.cancel,
					new LoginClickListener(this), new RegisterClickListener(this));
			break;
		}
		// DialogHelper shows the dialog itself; the returned value comes from the superclass.
		return super.onCreateDialog(id);
	}
	
	public void onBackPressed() {
		if (mode == 1) {
			if (listLoader != null) {
				// When the loader reports -1, no result is set and the parent row keeps its count;
				// otherwise replyCount is the number of rows now held.
				if (listLoader.getCount() != -1) {
					Intent intent = new Intent();
					intent.putExtra("replyCount", dataList.size());
					setResult(RESULT_OK, intent);
				}
			}
		}
		super.onBackPressed();
	}

}
