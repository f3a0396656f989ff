/*
 * Lists saved jobs, applications, messages or search results, configured by the "bundleData"
 * extra. Its data URL picks the row adapter and an item type for SearchListLoader, which pages
 * rows into dataList. When searchType is 4097, rows can be checked and then applied for or
 * collected in bulk. onClick stores the action in the static pendingAction, and a login check or
 * the login flow through onActivityResult comes first. collectChecked and applyChecked then gather
 * the checked rows and start ApplyCollectTask for the first one; doApply or doCollect reports the
 * outcome to the handler as a Message. Favourites can be deleted from a context menu, and a
 * broadcast refreshes the adapter.
 */
package com.quaranor.job1001;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.MyApplyAdapter;
import com.quaranor.adapter.SearchResultAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.ItemClickListener;
import com.quaranor.cache.JobRepository;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.UserState;
import com.quaranor.database.ApplyedJobDao;
import com.quaranor.database.JobFavorDao;
import com.quaranor.database.SearchHistoryDao;
import com.quaranor.job1001.listener.AppliedListTask;
import com.quaranor.job1001.listener.FavoriteDeleter;
import com.quaranor.job1001.listener.LoginManager;
import com.quaranor.paging.SearchListLoader;
import com.quaranor.tabs.SingleIntCallback;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.PullDownView;
import com.quaranor.view.ScaledDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 我的收藏或求职管理箱列表
 */
public class MyBoxActivity extends BasicMobileActivity implements
		View.OnClickListener, SingleIntCallback {

	/**
	 * Built only when bundleData is present; onBackPressed cancels its task and sets it to null.
	 */
	SearchListLoader pullDownController;
	ArrayList dataList;// 用于paging显示，
	ArrayList selectedList;// 保存选中记录
	ArrayList cachedList;
	/**
	 * Chooses the adapter and click type in onCreate and is matched again in onIndex.
	 */
	private String dataUrl = null;
	/**
	 * Stays -1 unless the bundle's data URL falls into the last branch of onCreate, the only place
	 * it is read.
	 */
	private int searchType = -1;
	private FavoriteDeleter favorDeleteTask;
	private JobFavorDao favorHelper;
	ApplyedJobDao dataHelper;
	BaseAdapter adapter;
	LoadingDialog progressDialog;
	UserState userSession;
	private JobRepository jobService;
	private LoginManager loginTask = null;
	int count = 0;
	private long rowId;
	Resources resources;
	/**
	 * How many rows were checked when the current batch began; the jobs still waiting are the ones
	 * left in selectedList.
	 */
	int applyCount = 0;
	int collectCount = 0;
	/**
	 * Error text keyed by job name, filled during a batch; a later failure for the same job name
	 * replaces the earlier entry.
	 */
	HashMap collectErrors = new HashMap();
	HashMap applyErrors = new HashMap();
	/**
	 * Server message of the most recent apply that did not return status OK.
	 */
	private String lastMessage;
	/**
	 * Set from the status_desc of a successful collect: true for UPDATE, false for add, both
	 * matched without case. Any other value leaves it unchanged.
	 */
	boolean isUpdate;
	// what: 4097 申请结果，4098 收藏结果，4099 错误信息
	private Handler handler = new MyBoxMessageHandler(this);

	private TextView applyButton, collectButton;
	private View applyCollectLayout;
	private ListRefreshReceiver listReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_box_activity);
		listReceiver = new ListRefreshReceiver();
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(listReceiver, new IntentFilter(
				"get_apply_list_success"));
		resources = this.getResources();
		favorHelper = new JobFavorDao(this);
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		userSession = ((EGApplication) getApplication()).mNetworkHelper;
		selectedList = new ArrayList();
		dataHelper = new ApplyedJobDao(this);
		applyButton = (TextView) findViewById(R.id.tv_apply_command);
		collectButton = (TextView) findViewById(R.id.tv_collect_command);
		applyButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		applyCollectLayout = (View) findViewById(R.id.apply_collect_layout);

		cachedList = new ArrayList();

		final ListView listView;
		View controller;
		TextView titleView;
		titleView = (TextView) findViewById(R.id.activity_title);
		((TextView) findViewById(R.id.go_back))
				.setOnClickListener(new MyBoxBackListener(this));
		jobService = new JobRepository(this);
		PullDownView controlView = (PullDownView) findViewById(R.id.pull_down_view);
		listView = (ListView) findViewById(R.id.data_list);
		controller = (View) findViewById(R.id.dataloading);
		dataList = new ArrayList();
		// A rowId of -1 means the list was not opened from a search-history row, and onIndex then
		// saves nothing.
		rowId = this.getIntent().getLongExtra("rowId", -1);
		Bundle bundle = this.getIntent().getBundleExtra("bundleData");

		// Without bundleData no adapter or loader is built, so the list stays empty and onResume
		// skips its refresh.
		if (bundle != null) {
			titleView.setText(bundle.getInt("showTitle"));
			int id = bundle.getInt("itemLayout");
			int[] zwnames = bundle.getIntArray("mapArr");
			String[] params = bundle.getStringArray("dataArr");
			int clickItemType = 0;
			String[] showArgs = null;

			String activityName = bundle.getString("itemClickActivity");

			dataUrl = bundle.getString("dataUrl");
			// The data URL decides the setup. The first known address gets MyApplyAdapter with
			// click type 0. The second gets SearchResultAdapter with type 1 and the
			// favourite-delete context menu. Anything else gets type 4 when it contains a third
			// address, otherwise type 2.
			if (dataUrl
					.indexOf("http://www.careers.example/myNew/main_3g.php?mode=message&doaction=companyLookResume_xml&detail=list") != -1) {
				clickItemType = 0;
				adapter = new MyApplyAdapter(this, dataList);
			} else if (dataUrl
					.indexOf("http://www.careers.example/myNew/main_3g.php?mode=jobs&doaction=favoriteZw_xml&detail=list") != -1) {
				clickItemType = 1;
				adapter = new SearchResultAdapter(this, dataList, 0, userSession.getUid());
				this.registerForContextMenu(listView);
			} else {
				clickItemType = dataUrl
						.indexOf("http://www.careers.example/myNew/main_3g.php?mode=index&doaction=sendResumeWeebox&detail=normal&regsource=android") != -1 ? 4 : 2;
				showArgs = bundle.getStringArray("showArr");
				searchType = bundle.getInt("searchType");
				// With searchType 4097 the rows are checkable SearchResultAdapter rows and the
				// bulk apply and collect bar is shown. Other values bind the showArr keys to the
				// mapArr view ids inside itemLayout through a SimpleAdapter.
				if (searchType == 4097) {
					// 显示批量申请和收藏的按钮
					this.applyCollectLayout.setVisibility(View.VISIBLE);
					adapter = new SearchResultAdapter(this,
							dataList, searchType, userSession.getUid());
				} else {
					adapter = new SimpleAdapter(this, dataList, id, showArgs,
							zwnames);
				}
			}

			listView.setAdapter(adapter);
			ItemClickListener listener;
			// Item clicks open the activity named in itemClickActivity, and the favourite DAO is
			// handed to the listener as its callback.
			listener = new ItemClickListener(activityName);
			listener.setCallback(favorHelper);
			listView.setOnItemClickListener(listener);

			// params names the fields read from each record. loadPage(0) requests the first page,
			// and setListener makes this activity receive onIndex.
			pullDownController = new SearchListLoader(controlView, adapter,
					controller, this, dataList, params, dataUrl, clickItemType);
			pullDownController.setListener(this);
			pullDownController.loadPage(0);
		}
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on each return to the screen; adapter is null when bundleData was
		// missing.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderIcon(null);
		menu.setHeaderTitle(R.string.favor_menu);
		menu.add(0, 0, 0, R.string.favor_del_menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 0:
			int position = info.position;
			// The menu position is one ahead of dataList, so position 3 reads dataList index 2.
			// That map's "id" value is what the delete call sends.
			HashMap selectedMap = (HashMap) dataList.get(position - 1);
			// The deleter is created on the first delete and reused for later ones.
			if (favorDeleteTask == null) {
				favorDeleteTask = new FavoriteDeleter(this);
			}
			favorDeleteTask.deleteFavorite(userSession.getUid(),
					(String) selectedMap.get("id"),
					new MyBoxRemoveFavorCallback(this, selectedMap));
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onIndex(int index) {
		// Saves the last viewed index only for search-result lists opened from a history row. For
		// example, index 12 with rowId 5 writes 12 to row 5, and the DAO is closed right after.
		if (dataUrl
				.indexOf("http://www.careers.example/3g/index.php?mode=index&doaction=SearchResult&detail=showwap") != -1
				&& this.rowId != -1) {
			// 保存最后访问的职位序号
			SearchHistoryDao historyService = new SearchHistoryDao(this);
			historyService.updateResult(this.rowId, index);
			historyService.close();
		}
	}
	
	public void collectChecked() {
		// Drops anything left from an earlier batch, then keeps rows whose "checked" value is the
		// string "true".
		selectedList.clear();
		// 遍历所有的行，找出被选中的行号，封装成list
		for (int i = 0; i < this.adapter.getCount(); i++) {
			HashMap<String, String> job = (HashMap<String, String>) this.adapter
					.getItem(i);
			if ("true".equals(job.get("checked"))) {
				selectedList.add(job);
			}
		}
		// 职位收藏总数
		this.collectCount = selectedList.size();
		// Only 1 to 9 checked rows proceed; 0 rows or 10 and more just show a toast. The first job
		// is removed and collected now, and the rest stay in selectedList.
		if (selectedList.size() == 0) {
			// 验证未选中行情况
			Toast.makeText(this, R.string.zw_no_selected_alert, 3000).show();
		} else if (selectedList.size() >= 10) {
			// 收藏的到的行数超出限制
			Toast.makeText(this, R.string.zw_selcted_limit_alert, 3000).show();
		} else {
			// 开始收藏职位
			progressDialog.setMessage(R.string.zw_collecting);
			progressDialog.show();
			HashMap job = (HashMap) selectedList.remove(0);
			collectJob((String) job.get("zwname"), (String) job.get("zwid"));
		}
	}
	
	public void applyChecked() {
		selectedList.clear();
		// 遍历所有的行，找出被选中的行号，封装成list
		for (int i = 0; i < this.adapter.getCount(); i++) {
			HashMap<String, String> job = (HashMap<String, String>) this.adapter
					.getItem(i);
			if ("true".equals(job.get("checked"))) {
				selectedList.add(job);
			}
		}
		// Same limits as collectChecked. Applying also needs each job's companyid and cname
		// besides its id and name.
		this.applyCount = selectedList.size();
		// 验证未选中行情况
		if (selectedList.size() == 0) {
			Toast.makeText(this, R.string.zw_no_selected_alert, 3000).show();
		} else if (selectedList.size() >= 10) {
			Toast.makeText(this, R.string.zw_selcted_limit_alert, 3000).show();
		} else {
			// 开始申请职位
			progressDialog.setMessage(R.string.zw_applying);
			progressDialog.show();
			HashMap job = (HashMap) selectedList.remove(0);
			applyJob((String) job.get("zwname"),(String) job.get("companyid"),
					(String) job.get("zwid"),
					(String) job.get("cname"));
		}
	}
	
	/**
	 * Both applyJob and collectJob start a fresh ApplyCollectTask with the static pendingAction as
	 * its only parameter. The action run is whatever onClick set last: 1 applies, 2 collects, and
	 * any other value does nothing in runAction.
	 */
	final void applyJob(String zwName, String u, String p, String cName) {
		new ApplyCollectTask(zwName, u, p, cName)
				.execute(pendingAction);
	}
	
	void collectJob(String zwName, String p) {
		new ApplyCollectTask(zwName, null, p, null)
				.execute(pendingAction);
	}
	/**
	 * Runs on the background thread and reports only through handler messages. A null response
	 * sends 4099 with a network-error text. Otherwise only the first result map decides. Status OK
	 * sends 4097 with result true. Any other status records lastMessage and an error for zwName
	 * and sends 4097 with result false. If the message starts with the R.string.jianli_buwanzheng
	 * text, it sends 4099 with that bare message instead.
	 */
	private boolean doApply(String zwName, String u,String p, String cName) {
		Message msg;
		ArrayList resultList = (ArrayList)jobService.sendResume(u, p,cName);
		if (resultList == null) {
			msg = Message.obtain();
			msg.obj = this.getResources().getString(R.string.net_error_apply_failed);
			msg.what = 4099;
			handler.sendMessage(msg);
			return false;
		} else {
			Iterator iterator = resultList.iterator();
			while(iterator.hasNext()){
				msg = Message.obtain();
				HashMap resultMap = (HashMap) iterator.next();
				if (!"OK".equals(resultMap.get("status"))) {
					lastMessage = (String) resultMap.get("message");
					msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString("zwid", p);
					bundle.putBoolean("result", false);
					applyErrors.put(zwName,resources
							.getString(R.string.already_applyed));
					bundle.putString("zwName", zwName);
					bundle.putString("message", lastMessage);
					msg.obj = bundle;
					msg.what = 4097;
					if (lastMessage.startsWith(getResources().getString(
							R.string.jianli_buwanzheng))) {
						msg.obj = lastMessage;
						msg.what = 4099;
					}
					handler.sendMessage(msg);
					return false;
				} else {
					msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString("zwid", p);
					bundle.putBoolean("result", true);
					msg.obj = bundle;
					msg.what = 4097;
					handler.sendMessage(msg);
					return true;
				}
			}
			// Reached only for an empty result list: the job is counted as failed and reported
			// with result false.
			applyErrors.put(zwName, resources.getString(R.string.zw_apply_failed));
			msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString("zwid", p);
			bundle.putString("zwName", zwName);
			bundle.putBoolean("result", false);
			msg.obj = bundle;
			msg.what = 4097;
			handler.sendMessage(msg);
			return false;
		}
	}

	/**
	 * The collect counterpart of doApply, reading only the first result map. A null response, an
	 * empty list or a non-OK status each record a failure for zwName and send 4098 with false.
	 * Status OK updates isUpdate and sends 4098 with true.
	 */
	private boolean doCollect(String zwName, String p) {
		Message msg;
		ArrayList resultList = jobService.favoriteJob(p);
		if (resultList == null) {
			collectErrors.put(zwName, resources
					.getString(R.string.zw_collect_failed));
			msg = Message.obtain();
			msg.obj = false;
			msg.what = 4098;
			Bundle bundle = new Bundle();
			bundle.putString("zwName", zwName);
			handler.sendMessage(msg);
			return false;
		} else {
			Iterator iterator = resultList.iterator();
			while(iterator.hasNext()){
				HashMap resultMap = (HashMap) iterator.next();
				msg = Message.obtain();
				if (!"OK".equals(resultMap.get("status"))) {
					collectErrors.put(zwName, resources
							.getString(R.string.zw_collect_failed));
					msg.obj = false;
					msg.what = 4098;
					handler.sendMessage(msg);
					return false;
				} else {
					if ("UPDATE".equalsIgnoreCase((String) resultMap.get("status_desc"))) {
						isUpdate = true;
					}
					else if("add".equalsIgnoreCase((String) resultMap.get("status_desc"))){
						isUpdate = false;
					}
					msg.obj = true;
					msg.what = 4098;
					handler.sendMessage(msg);
					return true;
				}
			}
			collectErrors.put(zwName, resources
					.getString(R.string.zw_collect_failed));
			msg = Message.obtain();
			msg.obj = false;
			msg.what = 4098;
			handler.sendMessage(msg);
			return false;
		}
	}

	/**
	 * Carries one job's fields into the background; the action code arrives as the first execute
	 * parameter and selects doApply or doCollect.
	 */
	private class ApplyCollectTask extends
			AsyncTask<Integer, Integer, Boolean> {
		private JobRepository jobService;
		private LoadingDialog progressDialog;
		private String message = null;
		private boolean cancelled = false;
		private String zwName, companyId, zwId, companyName;

		public ApplyCollectTask(String zwName, String u, String p, String n) {
			this.zwName = zwName;
			this.companyId = u;
			this.zwId = p;
			this.companyName = n;
		}

		@Override
		protected void onPreExecute() {
			jobService = new JobRepository(MyBoxActivity.this);
			progressDialog = new LoadingDialog(MyBoxActivity.this);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			return runAction(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onActionResult(result);
		}

		protected void onActionResult(Boolean result) {
			super.onPostExecute(result);
		}

		// 1: 申请职位，2: 收藏职位
		protected Boolean runAction(Integer... params) {
			switch (params[0]) {
			case 1:
				return doApply(zwName, companyId, zwId, companyName);
			case 2:
				return doCollect(zwName, zwId);
			}
			// Any other action code yields null, which onActionResult only passes to the
			// superclass.
			return null;
		}

	}

	/**
	 * The session's isVisible flag serves as the logged-in test. When it is false, dialog 0
	 * prompts for login and the pending action waits for onActivityResult.
	 */
	private boolean checkLogin() {
		if (!userSession.isVisible()) {
			showDialog(0);
			return false;
		}
		return true;

	}

	/**
	 * Dialog 0 is the login prompt, built on the shared quit layout, and each of its buttons gets
	 * a listener that holds the dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			View view;
			ScaledDialog dialog;
			dialog = new ScaledDialog(this, R.style.MyDialog);
			view = LayoutInflater.from(this).inflate(
					R.layout.dialog_quit_view, null);
			dialog.setContentView(view);
			TextView titleView;
			TextView alert1View;
			Button sureButton, cancelButton;
			titleView = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
			alert1View = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);

			cancelButton = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
			sureButton = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
			titleView.setText(R.string.help_tip);
			alert1View.setText(R.string.favor_tips);
			cancelButton.setText(R.string.cancel);
			sureButton.setText(R.string.login);

			sureButton.setOnClickListener(new MyBoxLoginListener(this, dialog));
			cancelButton.setOnClickListener(new MyBoxDialogCancelListener(this,
					dialog));
			dialog.fitWidth(dialog);
			break;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Only RESULT_OK is handled. Request 1 fetches the applied-job list unless the per-user flag
	 * is set, then shows the confirm dialog again for pendingAction. For uid 42 the flag key is
	 * "42login_get_applyed". Request 2 logs in again with the saved username and password through
	 * a LoginManager created once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				boolean needUpdate = PrefUtil.getBoolean(this, userSession
						.getUid()
						+ "login_get_applyed", false);
				if (!needUpdate) {
					new AppliedListTask(this)
							.execute(userSession.getUid());
				}
				switch (pendingAction) {
				case 1:
					showConfirmDialog(1, R.string.add_apply_tips);
					break;
				case 2:
					showConfirmDialog(2, R.string.add_collect_tips);
					break;
				default:
					break;
				}
				break;
			case 2:
				if (this.loginTask == null) {
					loginTask = new LoginManager(this,
							new MyBoxLoginResultCallback(this));
				}
				// 根据之前保存的用户名和密码尝试登陆
				loginTask.login(PrefUtil.getString(this,
								"save_username", ""),
						PrefUtil.getString(this,
								"save_userpwd", ""));
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Shows a confirm dialog with only a title. The sure listener receives just the dialog, so
	 * what it confirms comes from the static pendingAction, not from the action argument.
	 */
	void showConfirmDialog(int action, int title) {
		View view;
		ScaledDialog dialog;
		dialog = new ScaledDialog(this, R.style.MyDialog);
		view = LayoutInflater.from(this).inflate(R.layout.dialog_quit_view,
				null);
		dialog.setContentView(view);
		TextView titleView;
		TextView alert1View;
		Button sureButton, cancelButton;
		titleView = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
		alert1View = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);
		cancelButton = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
		sureButton = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
		titleView.setText(title);
		alert1View.setVisibility(View.GONE);
		sureButton.setText(R.string.sure);
		cancelButton.setText(R.string.cancel);

		cancelButton.setOnClickListener(new MyBoxAlertCancelListener(this,
				dialog));
		sureButton.setOnClickListener(
				new MyBoxActionConfirmListener(this, dialog));
		dialog.fitWidth(dialog);
	}

	/**
	 * Stops the pager's loading task before leaving so it does not keep filling a closed list.
	 */
	@Override
	public void onBackPressed() {
		if (this.pullDownController != null) {
			this.pullDownController.cancelTask();
			this.pullDownController = null;
		}
		super.onBackPressed();
	}
	/**
	 * Static, so it is shared by all instances and keeps its value after this screen closes; -1
	 * means no action has been chosen.
	 */
	static int pendingAction = -1;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    unregisterReceiver(this.listReceiver);
	}

	/**
	 * Both buttons reset the checked count by casting the adapter to SearchResultAdapter. That
	 * holds because the buttons are only shown in the searchType 4097 setup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_apply_command:
			((SearchResultAdapter)adapter).setCheckedCount(0);
			pendingAction = 1;
			if (this.checkLogin()) {
				showConfirmDialog(1, R.string.add_apply_tips);
			}
			break;
		case R.id.tv_collect_command:
			((SearchResultAdapter)adapter).setCheckedCount(0);
			pendingAction = 2;
			if (this.checkLogin()) {
				showConfirmDialog(2, R.string.add_collect_tips);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * A general dialog: each of content, buttonText1 and buttonText2 shows its own line only when
	 * non-null, and the sure listener receives action.
	 */
	final void showOptionDialog(String title, String content, String buttonText1,
			String buttonText2, String sureText, String cancelText, int action) {
		View view;
		ScaledDialog dialog;
		dialog = new ScaledDialog(this, R.style.MyDialog);
		view = LayoutInflater.from(this).inflate(R.layout.dialog_quit_view,
				null);
		dialog.setContentView(view);
		TextView titleView;
		TextView alert1View;
		TextView alert2View;
		TextView alert3View;
		Button sureButton, cancelButton;
		titleView = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
		alert1View = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);
		alert2View = (TextView) view.findViewById(R.id.tv_dialog_quit_alert2);
		alert3View = (TextView) view.findViewById(R.id.tv_dialog_quit_alert3);

		cancelButton = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
		sureButton = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
		titleView.setText(title);
		if (content != null) {
			alert1View.setVisibility(View.VISIBLE);
			alert1View.setText(content);
		}
		if (buttonText1 != null) {
			alert2View.setVisibility(View.VISIBLE);
			alert2View.setText(buttonText1);
		}
		if (buttonText2 != null) {
			alert3View.setVisibility(View.VISIBLE);
			alert3View.setText(buttonText2);
		}

		cancelButton.setText(cancelText);
		sureButton.setText(sureText);

		sureButton.setOnClickListener(
				new MyBoxConfirmActionListener(this, dialog, action));
		cancelButton.setOnClickListener(new MyBoxDismissListener(this,
				dialog));
		dialog.fitWidth(dialog);
	}

	/**
	 * Opens another instance of this activity for the applied-jobs list, with the session's URL
	 * parameters appended to the data URL. showArr and mapArr pair four fields with views in
	 * myapply_listitem. No rowId is passed, so onIndex saves nothing there.
	 */
	public void openApplyList() {
		String[] params = { "cname", "zwid", "companyid", "zwname", "region",
				"applaytime", "pages", "sums" };
		String[] zwnames = {"zwname",  "cname", "region", "applaytime"};
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl",
				"http://www.careers.example/myNew/main_3g.php?mode=jobs&doaction=myapply_xml&detail=list"
						+ userSession.getUrlParams());
		bundle.putInt("showTitle", R.string.my_apply);
		bundle.putIntArray("mapArr", new int[] { R.id.apply_zwname,
				R.id.apply_cname, R.id.apply_region, R.id.apply_time });
		bundle.putStringArray("showArr", zwnames);
		bundle.putStringArray("dataArr", params);
		bundle.putString("itemClickActivity",
				"com.quaranor.job1001.JobDetailActivity");
		bundle.putInt("itemLayout", R.layout.myapply_listitem);

		Intent intent = new Intent();
		intent.setClass(this, MyBoxActivity.class);
		intent.putExtra("bundleData", bundle);

		startActivity(intent);

	}

	/**
	 * Opens another instance of this activity for favourites. Its data URL matches the favourites
	 * branch of onCreate, so the list gets SearchResultAdapter and the delete context menu.
	 */
	final void openFavoriteList() {
		String[] params = { "id", "cname","zwid",
				"companyid", "zwname", "region", "updatetime", "pages", "sums" };
		String[] zwnames = { "zwname",  "cname",
				"updatetime", "region" };
		Intent intent = new Intent(this,
				MyBoxActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArray("dataArr", params);
		bundle.putStringArray("showArr", zwnames);
		bundle.putIntArray("mapArr", new int[] { R.id.apply_zwname,
				R.id.apply_cname, R.id.apply_time, R.id.apply_region });
		bundle.putInt("itemLayout", R.layout.myapply_listitem);
		bundle.putInt("showTitle", R.string.favor_history);
		bundle.putString("dataUrl",
				"http://www.careers.example/myNew/main_3g.php?mode=jobs&doaction=favoriteZw_xml&detail=list"
						+ userSession.getUrlParams());
		bundle.putString("itemClickActivity",
				"com.quaranor.job1001.JobDetailActivity");
		intent.putExtra("bundleData", bundle);
		this.startActivity(intent);
	}
	
	/**
	 * On the applied-list broadcast both notify calls run on the adapter, which is null when the
	 * activity was opened without bundleData.
	 */
	private class ListRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("get_apply_list_success"
					.equals(action)) {
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}
		}
	}

}
