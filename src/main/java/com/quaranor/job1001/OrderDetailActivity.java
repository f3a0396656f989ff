/*
 * Loads the schools of one region and lets the user subscribe to any of them. onCreate reads the
 * region type, subscription type, region id and level from the launching intent, then starts
 * SchoolListTask. On a successful load, the task swaps the select-all header into emptyLayout and
 * fills the checkable adapter. On a failed load, it swaps in a message chosen by errorCode. The
 * sure button turns every checked school into one request and hands the batch to orderHelper. The
 * adapter's checked-state map is updated from three places: row clicks, the select-all checkbox
 * and the adapter itself.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.CheckableOrderAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Credentials;
import com.quaranor.data.Reminder;
import com.quaranor.job1001.listener.OrderSubmitClient;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择学校并添加订阅
 * 
 */
public class OrderDetailActivity extends BasicMobileActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener {
	/**
	 * Holds the loaded schools together with their checked states, which onClick reads back
	 * through getCheckedItems.
	 */
	private CheckableOrderAdapter adapter = null;
	/**
	 * Container that shows either the select-all header after a successful load or an error
	 * TextView; its old children are removed each time.
	 */
	private LinearLayout emptyLayout = null;
	/**
	 * Inflated once in onCreate with its checkbox and commit button already wired, then attached
	 * to emptyLayout only when the list loads.
	 */
	private LinearLayout headerLayout = null;
	/**
	 * The application-wide dataManager; a fetched access token is stored here, and its username
	 * and password build the school-list URL.
	 */
	private Credentials userInfo;
	/** 数据 */
	private int cityType = 0; // 当前操作的类型（cityOrother）。
	private int orderType = 0; // 订阅类型。
	private String cityId = null;
	private String cityLevel = null;
	private OrderSubmitClient orderHelper = null; // 订阅操作辅助对象。
	/**
	 * Created anew for each submission and shown before orderHelper.submitOrders runs.
	 */
	LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_item_activity);
		Intent intent = getIntent();
		cityType = intent.getIntExtra("cityOrother",0);
		orderType = intent.getIntExtra("orderType",0);		
		cityId = intent.getStringExtra("cityId");
		cityLevel = intent.getStringExtra("cityLevel");		
		ArrayList<Reminder> orders = new ArrayList<Reminder>();
		//设置标题
		TextView activityTitle =(TextView)findViewById(R.id.activity_title);
		activityTitle.setText(intent.getStringExtra("cityName")
				+ "  " + getString(R.string.school_end));
		final Button backBtn =(Button)findViewById(R.id.go_back);
		backBtn.setOnClickListener(new OrderDetailBackListener(this));
		final Button rightBtn =(Button)findViewById(R.id.header4_rightBtn);
		rightBtn.setText(R.string.sure);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);
		emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
		headerLayout = (LinearLayout)LayoutInflater.from(this).inflate(
				R.layout.select_all_header,null);
		((CheckBox)headerLayout.findViewById(R.id.selectall_checkbox))
				.setOnCheckedChangeListener(this);
		((Button)headerLayout.findViewById(R.id.order_commit)).setOnClickListener(this);
		
		ListView detailListView = (ListView)findViewById(R.id.add_order_listview);
		adapter = new CheckableOrderAdapter(this,orders);
		detailListView.setAdapter(adapter);
		/* 设置ListView事件主要是为了点击到CheckBox所在的View上也能触发选择事件 */
		detailListView.setOnItemClickListener(this);
		//执行订阅任务。
		orderHelper = new OrderSubmitClient(this);
		orderHelper.setCallback(new OrderDetailAddCallback(this));
		userInfo = ((EGApplication)getApplication()).dataManager;
		// Parameter order matters to querySchools: index 0 is cityType, 2 is cityId and 3 is
		// cityLevel; index 1 is passed but not read there.
		new SchoolListTask().execute(String.valueOf(cityType),String.valueOf(orderType), cityId ,cityLevel);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()) {
		case R.id.selectall_checkbox:
			if(isChecked) {
				// checkAll applies the header checkbox's new state to every row at once.
				adapter.checkAll(true);
			}else {
				adapter.checkAll(false);
			}			
			break;
		default:
			break;
		}		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.header4_rightBtn:
			// Nothing is submitted, and no dialog is shown, when no row is checked.
			if(adapter.getCheckedCount() == 0){
				//至少选择一个才能提交
				ToastUtil.show(this,R.string.select_one_atleast);
				return;
			}else {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage(R.string.add_order_doing);
				loadingDialog.show();
			}			
			/* 根据类型（cityOrother）的值来选择当前的操作 */
			switch (cityType) {
			case 0:
				// Each checked school yields one parameter object, and the whole list goes to
				// orderHelper in a single call.
				ArrayList toRequest = new ArrayList();
				ArrayList<Reminder> checkedSchools = adapter.getCheckedItems();
				// Falls back to an empty uid when no user id has been saved.
				String uid = PrefUtil.getString(this,"save_userid","");
				for (Reminder school : checkedSchools) {
					// parseSchools stores the school id as the title and the school name as the
					// content, so both come back out here.
					String schoolName = school.getContent();
					// The subscription type is sent one higher than the intent extra; for example,
					// an orderType extra of 0 is sent as 1.
					toRequest.add(ApiRequests.buildSubscribeParams(uid,
							school.getTitle(),
							schoolName, "", "", "", "", orderType + 1,0)
						);
				}
				orderHelper.submitOrders(toRequest);
			break;
			default:
				break;
			}			
			break;
		default:
			break;
		}
	}

	/**
	 * 点击列表项时切换该项CheckBox的勾选状态，并把状态记录到适配器的状态表中。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final CheckBox orderCheckBox = (CheckBox)view.findViewById(R.id.order_checkbox);
		// The row's checkbox is toggled by hand so that a click anywhere on the row changes it;
		// its new state is then written into the adapter's map for this position, and the list is
		// redrawn to match.
		orderCheckBox.toggle();
		if(orderCheckBox.isChecked()){
			adapter.getCheckedStates().put(position,true);
			adapter.notifyDataSetChanged();
		}else {
			adapter.getCheckedStates().put(position,false);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 从服务端异步获取学校列表，并填充列表。
	 */
	private class SchoolListTask extends AsyncTask<String, String, Object> {
		/**
		 * Stays -1 unless querySchools or parseSchools records why the list is null; showSchools
		 * picks its message from this value.
		 */
		private int errorCode = -1;
		private LoadingDialog progressDialog; // 进度对话框
		@Override
		protected Object doInBackground(String... params) {
			return querySchools(params);
		}
		@Override
		protected void onPostExecute(Object result) {
			showSchools((ArrayList)result);
		}
		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(
						OrderDetailActivity.this);
			progressDialog.setMessage(R.string.loading_schoolList);
			progressDialog.show();
			super.onPreExecute();
		}

		/**
		 * Runs on the background thread and returns null on any failure, leaving the reason in
		 * errorCode. Only cityType 0 sends a request; for any other value the list stays null.
		 */
		protected ArrayList querySchools(String... params) {

			ArrayList schoolList = null;
			int cityType = Integer.parseInt(params[0]);
			switch (cityType) {
			case 0:
				// 获取access token。
				HttpHelper http = new HttpHelper(OrderDetailActivity.this);
				// 获取城市ID和级别
				String cityId = params[2];
				String cityLevel = params[3];
				
				//需要时申请令牌
				if(AccessTokenTask.needsToken(userInfo)){
					String response = AccessTokenTask.requestAccessToken(http, OrderDetailActivity.this);
					if(!response.equals("access failed")){
						AccessTokenTask.parseAndStoreToken(response,userInfo);
					}else {
						errorCode = 2; // 获取token失败
						break;
					}
				}								
				// The URL is built only after any token refresh, so it carries the credentials
				// just stored in userInfo.
				TokenUrl url = new TokenUrl("school","getListByRegionId",userInfo.getUsername(),userInfo.getPassword());				
				String res = http.postJson(
					url.buildUrl(),
					ApiRequests.buildRegionType(cityId,cityLevel)
				);
				schoolList = parseSchools(res);
				break;
			}
			return schoolList;
		}

		protected void showSchools(ArrayList schoolList) {
			// The dialog opened in onPreExecute is closed first, whether the load succeeded or
			// failed.
			progressDialog.dismiss();// 关闭进度对话框。
			if(schoolList != null) {
				//在列表中显示学校
				emptyLayout.setVisibility(View.VISIBLE);
				// The header replaces whatever emptyLayout held before, so a header or error view
				// never appears twice.
				emptyLayout.removeAllViews();
				emptyLayout.addView(headerLayout,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
				adapter.replaceItems(schoolList);
			}else { //不能得到学校列表
				TextView errorText = new TextView(OrderDetailActivity.this);
				errorText.setBackgroundResource(R.drawable.list_item_white_bg);
				errorText.setTextSize(16);
				errorText.setTextColor(Color.BLACK);				
				// Codes 0 and 1 come from parseSchools and code 2 from the token step; any other
				// value leaves the text empty.
				switch(errorCode) {
				case 0: // 请求出错。
					errorText.setText(R.string.get_schoollist_failed);
					break;
				case 1: // 请求学校列表的结果为"null"。
					errorText.setText(R.string.none_schoollist);
					break;
				case 2: // 获取token失败
					errorText.setText(R.string.access_failed_tips);
					break;
				}				
				errorText.setGravity(Gravity.CENTER);				
				emptyLayout.setVisibility(View.VISIBLE);
				emptyLayout.removeAllViews();
				emptyLayout.addView(errorText,new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
				adapter.notifyDataSetChanged();
			}			
			super.onPostExecute(schoolList);
		}		
		/**
		 * 解析学校列表。
		 * @param jsonString String
		 * @return ArrayList
		 */
		private ArrayList parseSchools(String jsonString) {
			ArrayList schools = null;
			// A blank response becomes code 0, while the literal text "null" becomes code 1,
			// meaning the server answered with no schools.
			if (StringUtil.isBlank(jsonString)) { // 无法获得学校列表
				errorCode = 0;
			}else if(jsonString.equals("null")){ // 获得了空的学校列表
				errorCode = 1;
			} else { // 解析学校列表
				try {
					// Each array element must have both "id" and "schoolname". For example,
					// [{"id":"7","schoolname":"A"}] gives one Reminder titled "7" with content
					// "A". Any JSONException abandons the whole list, returning null with
					// errorCode unchanged.
					JSONArray jsonArray = new JSONArray(jsonString);
					ArrayList parsed = new ArrayList();
					for (int index = 0; index < jsonArray.length(); index++) {
						JSONObject json = jsonArray.getJSONObject(index);
						Reminder schoolItem = new Reminder();
						schoolItem.setTitle(json.getString("id")); // 学校ID
						schoolItem.setContent(json.getString("schoolname")); // 学校名称
						parsed.add(schoolItem);
					}
					return parsed;
				} catch (JSONException jException) {
					jException.printStackTrace();
				}
			}
			return schools;
		}
	}
	
}
