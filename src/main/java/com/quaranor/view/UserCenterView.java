/*
 * Builds the person center screen from the person_center_view layout and keeps it current. The
 * constructor inflates the views, wires all clicks to onClick, registers for two broadcasts and
 * creates a CountSyncer for four statistic URLs. The CountSyncer reports back through onItem when
 * loading starts and onItemRange when a count is ready, both indexed by position 0 to 3. The
 * progress bar, count text and new flag arrays share that position index. Preference keys keep the
 * last seen counts and the notice flags across rebuilds, so new items can be marked, and a click
 * hands logout to the ResultCallback. The owner calls releaseReceiver once when the screen goes
 * away.
 */
package com.quaranor.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.a.a.b.d;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.FavorActivity;
import com.quaranor.job1001.ModifyInfoActivity;
import com.quaranor.job1001.MyBoxActivity;
import com.quaranor.job1001.MyOrderListActivity;
import com.quaranor.job1001.NewPMailBoxActivity;
import com.quaranor.job1001.PreviewResumeActivity;
import com.quaranor.job1001.ProgressPowerCollectionListActivity;
import com.quaranor.job1001.PushWhoSeeMeActivity;
import com.quaranor.job1001.R;
import com.quaranor.job1001.ResumeCommandActivity;
import com.quaranor.job1001.SchoolXjhActivity;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.paging.CountSyncer;
import com.quaranor.tabs.IndexCallbacks;
import com.quaranor.tabs.PositionListener;
import com.quaranor.v1_9.activity.MyAttendActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 个人中心页面
 */
public class UserCenterView implements View.OnClickListener, PositionListener,
		IndexCallbacks {

	// 申请工作，职位收藏，我收到的邀请，谁看过我
	private int[] applyCountIds = new int[] { R.id.person_center_apply_bar,
			R.id.person_center_collect_bar, R.id.person_center_mianshi_bar,
			R.id.person_center_see_bar };

	/**
	 * One slot per entry in applyCountIds; the index is the statistic position used by onItem and
	 * onItemRange (0 apply, 1 collect, 2 invitation, 3 who saw me).
	 */
	private ProgressBar[] progressBars = new ProgressBar[applyCountIds.length];

	/**
	 * Order must match applyCountIds and the URL list given to CountSyncer, since all are indexed
	 * by the same position.
	 */
	private int[] countViewIds = new int[] { R.id.person_center_applay_counts,
			R.id.person_center_collect_counts, R.id.person_center_mianshi_counts, R.id.person_center_see_counts };
	
	/**
	 * Indicator views for "new" items, in the same position order; markNewNotice and markNewSee
	 * rely on indices 2 and 3.
	 */
	private int[] newFlagIds = new int[]{R.id.person_center_applay_new_flag, R.id.person_center_collect_new_flag,
			R.id.person_center_mianshi_new_flag, R.id.person_center_see_new_flag};

	/**
	 * Holds the new-flag views, not the count text, despite the name; countTextViews holds the
	 * count text.
	 */
	private TextView[] countViews = new TextView[countViewIds.length];
	/**
	 * Count text for each position; onItem hides it while loading and onItemRange shows the number
	 * followed by 条.
	 */
	private TextView[] countTextViews = new TextView[countViewIds.length];

	private Button resumePwdButton; // 修改密码
	private Button logoutButton; // 注销

	private View schoolMsgLayout; // 校园招聘入口布局

	private Activity activity;

	/**
	 * Set by refreshSchool: true when a school name is stored, false when the stored name is
	 * empty.
	 */
	private boolean hasSchool = false; // 登录的用户是否有学校
	/**
	 * PNG bytes of the current avatar, rebuilt on every click of the resume entry and sent to
	 * ResumeCommandActivity under headBytes.
	 */
	private byte[] headBytes = null;

	private PersonInfoReceiver receiver; // 修改个人信息后的广播接受者

	private TextView usernameView; // 个人中心 用户名
	private TextView resumeView; // 生成简历

	private View applyView; // 申请职位
	private View collectView; // 收藏
	private View interviewView; // 邀请
	private View seeView; // 谁看过我

	private View calendarView; // 我的日程
	private View bookView; // 我的预约
	private View messageView; // 我的消息
	private View myCollectView; // 我的收藏

	/**
	 * Obtained once in the constructor and used only by refreshSchool to load the school icon.
	 */
	private d imageLoader;
	/**
	 * Its onResult(true, 0) is this class's only action on logout.
	 */
	private ResultCallback loginController;
	private TextView schoolNameView; // 所报校园招聘名称
	private TextView schoolXjhCountsView; // 所报校园招聘名称后面的条数
	private ImageView schoolIconView; // 学校logo

	private UserLogoImageView userLogoView; // 用户头像
	private View rootView; // 界面根布局

	/**
	 * Login state taken from the application object; the nickname, avatar key and URL parameters
	 * are read from it, and onItemRange writes the four counts into it.
	 */
	private UserState userInfo; // 用户登录信息
	/**
	 * Read only by PersonInfoReceiver, which refreshes the statistics while child 1 is displayed.
	 */
	private ViewFlipper viewFlipper;
	/**
	 * Fetches the four counts when requestStatistics is called and reports to this object's onItem
	 * and onItemRange.
	 */
	private CountSyncer statisticsLoader;

	public UserCenterView(Activity activity,
			ResultCallback loginController, LayoutInflater inflater,
			ViewFlipper viewFlipper) {
		this.activity = activity;
		this.viewFlipper = viewFlipper;
		// Assigned before initViews, because initViews calls refreshSchool, which uses it to load
		// the school icon.
		imageLoader = d.a(activity);

		receiver = new PersonInfoReceiver();
		// Both actions go to one receiver; releaseReceiver must be called once to unregister it,
		// or the activity leaks it.
		activity.registerReceiver(receiver, new IntentFilter(
				"update_person_school"));
		activity.registerReceiver(receiver, new IntentFilter(
				"update_person_info"));

		// Inflated with no parent; the caller attaches getRootView to its own container.
		rootView = inflater.inflate(R.layout.person_center_view, null);

		// The avatar is looked up before initViews so that its listeners are in place together
		// with the others.
		userLogoView = (UserLogoImageView) rootView.findViewById(R.id.user_logo);
		this.loginController = loginController;
		schoolIconView = (ImageView)rootView.findViewById(R.id.person_center_my_shool_icon);
		

		// Both avatar listeners are given this instance rather than the activity.
		userLogoView.setOnCreateContextMenuListener(new UserLogoMenuListener(
				this));
		userLogoView.setOnClickListener(new UserLogoClickListener(this));

		// initViews runs refreshNewFlags, which reads countViews, before the loop below fills that
		// array, so those flag entries are still null at that point.
		initViews(rootView);

		// get progressBar
		for (int i = 0; i < progressBars.length; i++) {
			// Position i links applyCountIds[i], countViewIds[i] and newFlagIds[i], so one index
			// reaches the spinner, the count and the flag of one statistic.
			progressBars[i] = (ProgressBar) rootView
					.findViewById(applyCountIds[i]);
			countTextViews[i] = (TextView) rootView.findViewById(countViewIds[i]);
			countViews[i] = (TextView) rootView.findViewById(newFlagIds[i]);
		}
		// Runs now that countViews holds the flag views, so stored new_notice and new_see flags
		// appear on a freshly built screen.
		refreshNewFlags();

		// 从全局变量中获取用户的登陆信息
		userInfo = ((EGApplication) activity.getApplicationContext()).mNetworkHelper;
		// Shows the nickname at once, before any statistics arrive.
		usernameView.setText(userInfo.getNickname());

		// sync userinfo
		statisticsLoader = new CountSyncer(
				activity,
				this,
				new String[] {
						"http://www.careers.example/myNew/main_3g.php?mode=index&doaction=personStatistics_xml&detail=personStatistics&location=applycount",
						"http://www.careers.example/myNew/main_3g.php?mode=index&doaction=personStatistics_xml&detail=personStatistics&location=favoritecount",
						"http://www.careers.example/myNew/main_3g.php?mode=index&doaction=personStatistics_xml&detail=personStatistics&location=myboxcount",
						"http://www.careers.example/myNew/main_3g.php?mode=message&doaction=companyLookResume_xml&detail=list"},
				new String[] { "cnt", "cnt", "cnt", "sums" });
				
	}

	/**
	 * 初始化View
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {
		// Finds every clickable entry and the school views. The school views must exist before
		// refreshSchool runs at the end of the lookups.
		resumePwdButton = (Button) rootView
				.findViewById(R.id.person_center_resume_pwd);
		logoutButton = (Button) rootView.findViewById(R.id.person_center_logout);

		schoolMsgLayout = rootView.findViewById(R.id.school_msg_layout);
		usernameView = (TextView) rootView
				.findViewById(R.id.person_center_username);
		resumeView = (TextView) rootView
				.findViewById(R.id.button_person_center_resume);
		applyView = rootView.findViewById(R.id.homepage_apply_view);
		collectView = rootView.findViewById(R.id.homepage_collect_view);
		interviewView = rootView.findViewById(R.id.homepage_mianshi_view);
		seeView = rootView.findViewById(R.id.homepage_see_view);
		calendarView = rootView.findViewById(R.id.person_center_mycalendar);
		bookView = rootView.findViewById(R.id.person_center_mybook);
		messageView = rootView.findViewById(R.id.person_center_mymessage);
		myCollectView = rootView.findViewById(R.id.person_center_mycollect);

		schoolNameView = (TextView) rootView
				.findViewById(R.id.person_center_my_school_name);
		schoolXjhCountsView = (TextView) rootView
				.findViewById(R.id.person_center_my_school_xjh_counts);
		
		// Needs schoolNameView, schoolXjhCountsView and schoolIconView to be assigned before this
		// call.
		refreshSchool();

		// Every entry shares this class's onClick, which dispatches on the view id.
		resumePwdButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		applyView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		interviewView.setOnClickListener(this);
		seeView.setOnClickListener(this);
		calendarView.setOnClickListener(this);
		bookView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		myCollectView.setOnClickListener(this);
		resumeView.setOnClickListener(this);
		schoolMsgLayout.setOnClickListener(this);
		// btn_yulan is not kept in a field; it is looked up only to attach the listener.
		rootView.findViewById(R.id.btn_yulan).setOnClickListener(this);
	}

	/**
	 * 显示选择或绑定的学校
	 */
	public void refreshSchool() {

		// An empty stored name means no school is chosen; the empty URL case skips loading and
		// keeps the current icon.
		String school_name = PrefUtil.getString(activity, "homepage_schoolname",
				"");
		// Both values come from preferences with an empty default, so a user who never chose a
		// school gets the prompt text and the default icon.
		String school_url = PrefUtil.getString(activity, "homepage_schoolpath",
				"");
		if (!"".equals(school_url)) {
			imageLoader.a(schoolIconView, school_url,
					new SchoolLogoLoadListener(this), R.drawable.my_school_default);
		}
		if ("".equals(school_name)) {
			hasSchool = false;
			schoolNameView.setText("请选择学校");
		} else {
			hasSchool = true;
			schoolNameView.setText(school_name);
		}
		// The count is always reset to 0 here; nothing in this class sets it to another value.
		schoolXjhCountsView.setText("0");
	}
	
	/**
	 * 显示我收到的邀请，谁看过我的新消息标记
	 */
	public void refreshNewFlags(){
		// Flags only turn on here; they are turned off in onClick when the matching entry is
		// opened.
		if(PrefUtil.getBoolean(activity, "new_notice", false)){
			countViews[2].setVisibility(View.VISIBLE);
		}
		if(PrefUtil.getBoolean(activity, "new_see", false)){
			countViews[3].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the view inflated in the constructor, the same instance on every call.
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * Reapplies the nickname and passes the session key to the avatar's setNewImg; it does not
	 * fetch statistics.
	 */
	public void refreshUserInfo() {
		usernameView.setText(userInfo.getNickname());
		userLogoView.setNewImg(userInfo.getSessionKey());
	}

	/**
	 * 请求个人统计信息
	 */
	public void requestStatistics(int msgwhat) {
		// msgwhat goes unchanged to CountSyncer.start; the broadcast receiver passes 0.
		statisticsLoader.start(msgwhat);
	}

	/**
	 * 切换用户头像
	 * 
	 * @param bitmap
	 */
	public void setUserLogo(Bitmap bitmap) {
		// The scaled result replaces the argument before it is shown, so the caller's bitmap is
		// not set on the view as given.
		bitmap = userLogoView.scaleBitmap(bitmap);
		userLogoView.setImageBitmap(bitmap);
	}

	/**
	 * Handles school changes by reloading school info, and profile changes by refreshing
	 * statistics only while flipper child 1 is shown.
	 */
	private class PersonInfoReceiver extends BroadcastReceiver {

		public PersonInfoReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions other than the two registered ones match neither branch and are ignored.
			String action = intent.getAction();
			if ("update_person_school".equals(action)) {
				refreshSchool();
			} else if ("update_person_info".equals(action)) {
				if(viewFlipper.getDisplayedChild()==1){
					requestStatistics(0);
				}
			}
		}
	}

	/**
	 * 有新的通知时，在左上角显示相应的提示
	 */
	public void markNewNotice() {
		// Stored first so the flag survives rebuilding the view and is shown again by
		// refreshNewFlags.
		PrefUtil.putBoolean(activity, "new_notice", true);
		countViews[2].setVisibility(View.VISIBLE);
	}

	/**
	 * 当有人查看了我的简历时，在左上角显示相应的提示
	 */
	public void markNewSee() {
		// Works like markNewNotice for position 3, under the key new_see.
		PrefUtil.putBoolean(activity, "new_see", true);
		countViews[3].setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Ids not listed match no case and do nothing.
		switch (v.getId()) {
		case R.id.btn_yulan:
			// 预览简历
			openActivity(PreviewResumeActivity.class);
			break;
		case R.id.button_person_center_resume: // 我的简历-生成中心
			// Assumes the avatar drawable is a BitmapDrawable; another drawable type throws
			// ClassCastException here.
			BitmapDrawable drawable = (BitmapDrawable)userLogoView.getDrawable();
			Bitmap headImg = drawable.getBitmap();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect; the bytes go to the next
			// activity as an extra.
			headImg.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			// Reassigned on each click, so the extra always carries the avatar shown at that
			// moment.
			headBytes = outputStream.toByteArray();
			try {
				// Closing a ByteArrayOutputStream has no effect; the catch is there only for the
				// checked IOException.
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			intent = new Intent(activity, ResumeCommandActivity.class);
			intent.putExtra("headBytes", headBytes);
			activity.startActivity(intent);
			break;
		case R.id.homepage_apply_view: // 申请
			// Apply and collect flags are only hidden, not cleared in preferences; they come back
			// when onItemRange sees a higher count.
			countViews[0].setVisibility(View.GONE);
			openMyApply();
			break;
		case R.id.homepage_collect_view: // 收藏
			countViews[1].setVisibility(View.GONE);
			openFavorHistory();
			break;
		case R.id.homepage_mianshi_view: // 邀请面试
			// Cleared in preferences as well as hidden, so refreshNewFlags will not show it again.
			PrefUtil.putBoolean(activity, "new_notice", false);
			countViews[2].setVisibility(View.GONE);
			openPMailBox();
			break;
		case R.id.homepage_see_view: // 谁看过我
			countViews[3].setVisibility(View.GONE);
			PrefUtil.putBoolean(activity, "new_see", false);
			// Opened directly with no extras, unlike the other three statistic entries, which go
			// through helper methods.
			intent = new Intent(activity, PushWhoSeeMeActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.school_msg_layout: // 校园招聘
			intent = new Intent(activity, SchoolXjhActivity.class);
			activity.startActivity(intent);
			break;

		case R.id.person_center_mycalendar: // 我的面试日程
			intent = new Intent(activity, FavorActivity.class);
			// Sends type 3 to FavorActivity; MyAttendActivity below receives the same value.
			intent.putExtra("type", 3);
			activity.startActivity(intent);
			break;
		case R.id.person_center_mybook: // 我的预约
			intent = new Intent(activity, MyOrderListActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.person_center_mymessage: // 我的信息
			intent = new Intent(activity, MyAttendActivity.class);
			intent.putExtra("type", 3);
			activity.startActivity(intent);
			break;
		case R.id.person_center_mycollect: // 我的收藏
			intent = new Intent(activity, ProgressPowerCollectionListActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.person_center_resume_pwd: // 修改密码
			intent = new Intent(activity, ModifyInfoActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.person_center_logout: // 注销
			// Logout is left entirely to the callback, which receives true and 0; no preference or
			// view here is reset.
			loginController.onResult(true, 0);
			break;
		}
	}

	/**
	 * Starts activityClass from the hosting activity with no extras; only the resume preview uses
	 * it.
	 */
	private void openActivity(Class activityClass) {
		Intent intent = new Intent();
		intent.setClass(activity, activityClass);
		activity.startActivity(intent);
	}

	/**
	 * Required by the tab interface; selecting a tab changes nothing on this screen.
	 */
	@Override
	public void selectTab(int position) {
	}

	@Override
	public void onItem(int position) {
		// Called when loading of a position starts: the count is hidden and the spinner is shown
		// until onItemRange arrives.
		countTextViews[position].setText(activity.getResources().getString(R.string.zero_tiao));
		countTextViews[position].setVisibility(View.INVISIBLE);
		// The spinner and the count text swap visibility, and onItemRange swaps them back.
		progressBars[position].setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemRange(int position, int count) {

		// set count number to TextView
		progressBars[position].setVisibility(View.INVISIBLE);
		countTextViews[position].setVisibility(View.VISIBLE);
		// Example: a count of 7 shows as "7条".
		countTextViews[position].setText(String.valueOf(count) + "条");

		// Each position stores the last seen count under its own key. The first result only
		// records a baseline; later, a higher count shows the flag. Example: stored 3, new 5 shows
		// the flag and stores 5; a new value of 2 leaves 3 stored.
		switch (position) {

		/**
		 * 查看申请数量
		 */
		case 0: // 查看申请数量
			// The four counts are stored on userInfo through these setters, one setter per
			// position.
			userInfo.setApplyCount(count);
			// -1 is the default when nothing has been stored for this position yet, so it marks
			// the first result.
			int haveViewed = PrefUtil.getInt(activity, "apply_num", -1);
			if (haveViewed == -1) {
				PrefUtil.putInt(activity, "apply_num", count);
				break;
			}
			// An equal or lower count changes neither the stored value nor the flag, so a flag
			// that is already visible stays visible until its entry is clicked.
			if (count > haveViewed) {
				PrefUtil.putInt(activity, "apply_num", count);
				countViews[position].setVisibility(View.VISIBLE);
			}
			break;

		/**
		 * 查看收藏数量
		 */
		case 1: // 查看收藏数量
			userInfo.setFavorCount(count);
			// Same baseline-then-compare steps as position 0, under the key collect_num.
			haveViewed = PrefUtil.getInt(activity, "collect_num", -1);
			if (haveViewed == -1) {
				PrefUtil.putInt(activity, "collect_num", count);
				break;
			}
			if (count > haveViewed) {
				PrefUtil.putInt(activity, "collect_num", count);
				countViews[position].setVisibility(View.VISIBLE);
			}
			break;

		/**
		 * 查看面试数量
		 */
		case 2: // 查看面试数量
			userInfo.setInterviewCount(count);
			// Under the key notice_num. This flag view is also shown by markNewNotice and hidden,
			// together with new_notice, when the invitation entry is clicked.
			haveViewed = PrefUtil.getInt(activity, "notice_num", -1);
			if (haveViewed == -1) {
				PrefUtil.putInt(activity, "notice_num", count);
				break;
			}
			if (count > haveViewed) {
				PrefUtil.putInt(activity, "notice_num", count);
				countViews[position].setVisibility(View.VISIBLE);
			}
			break;
			
		/**
		 * 谁看过我
		 */
		case 3:
			userInfo.setViewerCount(count);
			// Under the key see_num. The same flag view is shown by markNewSee.
			haveViewed = PrefUtil.getInt(activity, "see_num", -1);
			if (haveViewed == -1) {
				PrefUtil.putInt(activity, "see_num", count);
				break;
			}
			// As the last case, it leaves the switch without a break.
			if (count > haveViewed) {
				PrefUtil.putInt(activity, "see_num", count);
				countViews[position].setVisibility(View.VISIBLE);
			}							
		}
	}

	/**
	 * 我的申请
	 */
	public void openMyApply() {
		// dataArr names the fields parsed for each list item and showArr the fields displayed;
		// mapArr gives the target view for each showArr entry.
		String[] dataMap = new String[] { "cname", "zwid", "companyid",
				"zwname", "region", "applaytime", "pages", "sums" };
		String[] showMap = new String[] { "zwname", "cname", "region",
				"applaytime" }; // 选项上文字内容之间的对应关系

		Bundle bundle = new Bundle();
		// The fixed list address with userInfo.getUrlParams() appended as it is.
		bundle.putString("dataUrl",
				"http://www.careers.example/myNew/main_3g.php?mode=jobs&doaction=myapply_xml&detail=list"
						+ userInfo.getUrlParams());
		bundle.putInt("showTitle", R.string.my_apply);
		// These ids pair by index with showMap: zwname, cname, region, applaytime.
		bundle.putIntArray("mapArr", new int[] { R.id.apply_zwname,
				R.id.apply_cname, R.id.apply_region, R.id.apply_time }); // TextView控件的id和数据之间的对应
		bundle.putStringArray("showArr", showMap); // 数据显示到布局文件上的对应关系
		bundle.putStringArray("dataArr", dataMap); // 解析xml中对应项的对应关系
		// The item click target is passed as a class name string, not a Class object.
		bundle.putString("itemClickActivity",
				"com.quaranor.job1001.JobDetailActivity");
		bundle.putInt("itemLayout", R.layout.myapply_listitem);

		Intent it = new Intent();
		it.setClass(activity, MyBoxActivity.class);
		// The whole configuration travels as the single extra bundleData.
		it.putExtra("bundleData", bundle);
		activity.startActivity(it);
	}

	/**
	 * 收藏职位
	 */
	private void openFavorHistory() {
		// 解析xml数据项的映射表
		String[] dataMap = new String[] { "id", "cname", "zwid", "companyid",
				"zwname", "region", "updatetime", "pages", "sums" };
		// 布局中的显示项和xml解析项的映射表
		String[] showMap = new String[] { "zwname", "cname", "updatetime",
				"region" };

		// Same bundle layout as openMyApply, plus an id field in dataArr and updatetime shown in
		// place of applaytime.
		Intent intent = new Intent(activity, MyBoxActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArray("dataArr", dataMap);
		bundle.putStringArray("showArr", showMap);
		// Pairs by index with showMap, so updatetime goes to the time view and region to the
		// region view.
		bundle.putIntArray("mapArr", new int[] { R.id.apply_zwname,
				R.id.apply_cname, R.id.apply_time, R.id.apply_region });
		bundle.putInt("itemLayout", R.layout.myapply_listitem);
		bundle.putInt("showTitle", R.string.favor_history);
		bundle.putString("dataUrl",
				"http://www.careers.example/myNew/main_3g.php?mode=jobs&doaction=favoriteZw_xml&detail=list"
						+ userInfo.getUrlParams());
		bundle.putString("itemClickActivity",
				"com.quaranor.job1001.JobDetailActivity");
		intent.putExtra("bundleData", bundle);
		activity.startActivity(intent);
	}
	
	// 我收到的邀请
	private void openPMailBox() {
		// The invitation mailbox opens with PMAIL_FROM set to 0 as its only extra.
		Intent it = new Intent(activity, NewPMailBoxActivity.class);
		it.putExtra("PMAIL_FROM", 0);
		activity.startActivity(it);
	}

	/**
	 * 释放广播接收器
	 */
	public void releaseReceiver() {
		// receiver is never set to null, so a second call unregisters again and throws
		// IllegalArgumentException.
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
	}
}
