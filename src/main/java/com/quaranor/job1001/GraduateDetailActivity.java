/*
 * Shows one event passed in as the serialized "detailInfo" Profile, with its layout chosen by the
 * profile's graduate year (0 or 1), and lets the user add it to the device calendar, subscribe to
 * its company or school, submit it through OrderTask and share it. onCreate fills the views, then
 * either shows a description cached in HistoryDao or records the visit and fetches the description
 * through JobDetailLoader, whose DescriptionCallback displays it and writes it back to the history
 * row. Actions that need a login store their kind in the static pendingAction and call
 * ensureLoggedIn, and onActivityResult replays them for request code 1. onResume keeps the
 * calendar button in step with FavorDao and the device calendar.
 */
package com.quaranor.job1001;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DateUtil;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.calendar.CalendarEventHelper;
import com.quaranor.calendar.MyCalendarActivity;
import com.quaranor.data.Profile;
import com.quaranor.data.UserState;
import com.quaranor.database.FavorDao;
import com.quaranor.database.HistoryDao;
import com.quaranor.job1001.listener.JobDetailLoader;
import com.quaranor.job1001.listener.LoginManager;
import com.quaranor.job1001.listener.OrderTask;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.job1001.listener.OrderSubmitClient;
import com.quaranor.net.ApiRequests;
import com.quaranor.v1_4.comm.CommListActivity;

import java.util.Calendar;

public class GraduateDetailActivity extends BasicMobileActivity implements View.OnClickListener {

	/**
	 * Which login-gated action the user last tried: 1 opens the calendar screen, 2 confirms a
	 * company order, 3 confirms a school order, and -1 means none yet. Being static, it is shared
	 * by every instance in the process, and onActivityResult reads it when a result with request
	 * code 1 arrives.
	 */
	static int pendingAction = -1;

	private TextView titleView;
	private TextView companyNameView;
	private TextView startTimeView;
	private TextView addressView;
	private TextView schoolNameView;
	private RelativeLayout companyLayout;
	private RelativeLayout topTitleLayout;
	private WebView contentWebView;
	private LinearLayout loadingLayout;
	TextView loadingMsg;
	ProgressBar loadingBar;

	/**
	 * Application-wide login state; its isVisible result is the only login check, used by
	 * ensureLoggedIn.
	 */
	private UserState session;
	JobDetailLoader detailLoader;
	ResultCallback detailCallback;

	Profile detail = null;
	private TextView calendarButton = null;
	private Calendar startDate;

	private LoginManager loginTask = null;
	private OrderSubmitClient submitTask = null;
	/**
	 * Created on the first submission from requestAdd or requestAddWithDevice and reused after
	 * that.
	 */
	private OrderTask orderTask;

	/**
	 * History rows keyed by event name and user id; they also serve as the cache for the event
	 * description.
	 */
	HistoryDao detailDb = null;
	/**
	 * Holds the calendar event id per user and event name; created lazily in onResume or
	 * addEventToCalendar.
	 */
	FavorDao eventDb = null;

	boolean pending = false;
	/**
	 * Set when an OrderTask submission starts; onClick ignores the join layout while it is true.
	 */
	boolean busy = false;

	LinearLayout addLayout = null;
	LinearLayout favoriteLayout = null;
	ProgressBar favoriteProgress = null;

	/**
	 * Returned to the caller as the "addHasChanged" extra in onBackPressed.
	 */
	boolean addChanged = false;

	double  weight;

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.graduate_detail_activity);
		this.session = ((EGApplication) getApplicationContext()).mNetworkHelper;
		this.detail = (Profile) getIntent().getSerializableExtra("detailInfo");
		ScrollView scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
		TextView activityTitle = (TextView) findViewById(R.id.activity_title);

		// The switch below sets the title again for years 0 and 1, so this line only decides it
		// for any other value.
		activityTitle.setText(this.detail.getGraduateYear() == 0 ? R.string.xjh_detail
				: R.string.zph_detail);

		TextView textView = (TextView) findViewById(R.id.go_back);
		GraduateDetailBackListener localDetailBackListener = new GraduateDetailBackListener(
				this);
		textView.setOnClickListener(localDetailBackListener);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.order_company);
		this.companyLayout = layout;
		TextView tvCompanyName = (TextView) findViewById(R.id.company_name);
		this.companyNameView = tvCompanyName;
		TextView tvTitle = (TextView) findViewById(R.id.title);
		this.titleView = tvTitle;
		TextView tvStartTime = (TextView) findViewById(R.id.startTime);
		this.startTimeView = tvStartTime;
		TextView tvAddress = (TextView) findViewById(R.id.address);
		this.addressView = tvAddress;
		TextView tvSchoolName = (TextView) findViewById(R.id.schoolName);
		this.schoolNameView = tvSchoolName;
		RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.top_title);
		this.topTitleLayout = layout2;
		this.topTitleLayout.setBackgroundResource(R.drawable.bg_navigation2);
		// The profile's getPhone value is shown as the title, getEmail is read as the start time
		// and getSchool as the address.
		String companyName = this.detail.getPhone();
		this.titleView.setText(companyName);
		String startTime = this.detail.getEmail();
		this.startDate = DateUtil.toCalendarOrNow(startTime);
		// Field 11 is Calendar.HOUR_OF_DAY, so an event starting at hour 0 is treated as date-only
		// and only the first ten characters of the string are shown.
		if (this.startDate.get(11) == 0) {
			this.startTimeView.setText(startTime.substring(0, 10));
		} else {
			this.startTimeView.setText(startTime);
		}
		String address = this.detail.getSchool();
		this.addressView.setText(address);
		TextView textBtn = (TextView) findViewById(R.id.gz_btn);
		this.calendarButton = textBtn;
		this.calendarButton.setOnClickListener(this);
		TextView commentIcon = (TextView) findViewById(R.id.commentIcon);
		commentIcon.setOnClickListener(this);
		TextView shareBtn = (TextView) findViewById(R.id.share_btn);
		shareBtn.setOnClickListener(this);

		// Year 0 shows the company row and makes both the company and school rows clickable for
		// subscribing. Year 1 hides the company row, its title and the comment icon, and hides the
		// school row when getDegree is null or blank. Other years keep the inflated layout.
		switch (this.detail.getGraduateYear()) {
		case 0:
			activityTitle.setText(R.string.xjh_detail);
			TextView companyNameTextView = (TextView) findViewById(R.id.companyName);
			companyNameTextView.setText(this.detail.getCompany());
			companyNameTextView.setTag(this.detail.getAddress());

			this.companyLayout.setOnClickListener(this);
			this.companyNameView.setText(this.detail.getCompany());
			this.schoolNameView.setText(this.detail.getDegree());

			this.schoolNameView.setTag(this.detail.getMajor());
			this.schoolNameView.setOnClickListener(this);
			break;
		case 1:
			this.companyLayout.setVisibility(View.GONE);
			activityTitle.setText(R.string.zph_detail);
			LinearLayout companyNameTitle = (LinearLayout) findViewById(R.id.companyName_layout);
			companyNameTitle.setVisibility(View.GONE);
			commentIcon.setVisibility(View.GONE);
			if (this.detail.getDegree() == null
					|| this.detail.getDegree().trim().equals("")) {
				LinearLayout schoolNameTitle = (LinearLayout) findViewById(R.id.schoolName_layout);
				schoolNameTitle.setVisibility(View.GONE);
			} else {
				this.schoolNameView = (TextView) findViewById(R.id.schoolName);
				this.schoolNameView.setText(this.detail.getDegree());
				this.schoolNameView.setTag(this.detail.getMajor());
				this.schoolNameView.setOnClickListener(this);
			}
			break;
		default:

		}

		// Used by submitCompanyOrder and submitSchoolOrder to send subscriptions.
		submitTask = new OrderSubmitClient(this);

		LinearLayout progressLayout = (LinearLayout) findViewById(R.id.dataloading);
		this.loadingLayout = progressLayout;
		TextView loadingMsgTv = (TextView) this.loadingLayout
				.findViewById(R.id.loading_msg);
		this.loadingMsg = loadingMsgTv;
		// The message becomes visible only through showLoadingError, so this listener acts on the
		// error state.
		this.loadingMsg
				.setOnClickListener(new GraduateDetailLoadClickListener(this));

		ProgressBar progressBar = (ProgressBar) this.loadingLayout
				.findViewById(R.id.loading_bar);
		this.loadingBar = progressBar;

		WebView webView = (WebView) findViewById(R.id.more_page_content_text);
		this.contentWebView = webView;
		this.contentWebView.setBackgroundColor(0);

		// Touches on the WebView are routed through ScrollTouchListener together with the outer
		// ScrollView.
		ScrollTouchListener scrollListener = new ScrollTouchListener(this,
				scrollLayout);
		this.contentWebView.setOnTouchListener(scrollListener);

		LinearLayout addBro = (LinearLayout) findViewById(R.id.add_bro_layout);
		this.favoriteLayout = addBro;
		this.favoriteLayout.setOnClickListener(this);

		LinearLayout addLayout = (LinearLayout) findViewById(R.id.add_layout);
		this.addLayout = addLayout;
		ProgressBar addBarProgress = (ProgressBar) this.addLayout
				.findViewById(R.id.add_bar);
		this.favoriteProgress = addBarProgress;
		this.addLayout
				.setOnClickListener(new GraduateDetailFavorClickListener(this));

		detailDb = new HistoryDao(this);
		Profile localProfile = detailDb.getRecord(detail.getName(),
				PrefUtil.getString(this, "save_userid", ""));
		// A getGender value of "1" tags the join layout true, hides the add layout and submits
		// requestAdd at once. Any other value tags it false and hides it. onClick reads this tag
		// to choose between requestAdd and requestAddWithDevice.
		if ("1".equals(detail.getGender())) {
			this.favoriteLayout.setTag(true);
			this.favoriteLayout.setBackgroundResource(R.drawable.participation1);
			this.addLayout.setVisibility(View.INVISIBLE);
			requestAdd();
		} else {
			this.favoriteLayout.setTag(false);
			this.favoriteLayout.setVisibility(View.INVISIBLE);
		}

		// A cached history row with a non-blank description skips the network load. The
		// description is shown, the row's "hasAdd" field takes the current getGender value, and
		// the method returns before saveRecordIfNew and JobDetailLoader run.
		if (localProfile != null
				&& !StringUtil.isBlank(localProfile.getBirthday())) {
			showDescription(localProfile.getBirthday());
			detailDb.updateField(detail.getName(),
					PrefUtil.getString(this, "save_userid", ""),
					detail.getGender(), "hasAdd");
			return;
		}
		// With no cached description, the visit is recorded first and then the description is
		// requested by graduate year and name. DescriptionCallback handles the reply.
		saveRecordIfNew();
		if (detailLoader == null) {
			this.detailLoader = new JobDetailLoader(this);
			this.detailCallback = new DescriptionCallback();
		}
		this.detailLoader.loadDetail(this.detail.getGraduateYear(),
				this.detail.getName(), this.detailCallback);
	}

	public void onResume() {
		super.onResume();
		if (this.eventDb == null) {
			this.eventDb = new FavorDao(this, null);
		}
		// Once the start time has passed, the button is disabled and the stored calendar event is
		// never checked.
		if (startDate.before(Calendar.getInstance())) {
			calendarButton.setText(R.string.event_has_start);
			calendarButton.setEnabled(false);
			return;
		}

		String user = PrefUtil.getString(this, "save_userid", "");
		// If the device calendar still holds the saved event id, the button offers a reset and the
		// id is kept in the profile through setHometown. If the event is gone, the stale FavorDao
		// row is removed and control falls through to the add state, which clears the id.
		String localObject = eventDb.getEventId(user, detail.getName());
		if (localObject != null) {
			boolean exists = new CalendarEventHelper(this).eventExists(Integer.parseInt(localObject));
			if (exists) {
				calendarButton.setText(R.string.reset_event);
				detail.setHometown(localObject);
				return;
			}
			eventDb.removeFavor(user, detail.getName());

		}

		calendarButton.setText(R.string.add_event);
		detail.setHometown(null);
	}

	/**
	 * Renders the HTML, hides the loading layout and stores the text in the profile through
	 * setBirthday, the same field onCreate reads from the history cache.
	 */
	private void showDescription(String description) {
		contentWebView.clearView();
		contentWebView.loadDataWithBaseURL(null, description, "text/html",
				"utf-8", null);
		contentWebView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		detail.setBirthday(description);
	}

	/**
	 * Closes both DAOs and returns RESULT_OK (-1) with the addHasChanged flag before finishing.
	 */
	public void onBackPressed() {
		if (this.detailDb != null) {
			this.detailDb.close();
		}
		if (this.eventDb != null) {
			this.eventDb.close();
		}
		Intent localIntent = new Intent();
		localIntent.putExtra("addHasChanged", this.addChanged);
		setResult(-1, localIntent);
		super.onBackPressed();
	}

	/**
	 * Dialog 0, raised by ensureLoggedIn, offers login, registration or cancel. DialogHelper shows
	 * it itself, and the method still returns the superclass result.
	 */
	protected Dialog onCreateDialog(int type) {
		switch (type) {
		case 0:
			int title = R.string.help_tip;
			int message = R.string.favor_tips;
			int positiveText = R.string.login;
			int negativeText = R.string.regist_account;

			DialogHelper.showQuitDialog(this, title, message, positiveText,
					negativeText, R.string.cancel,
					new GraduateDetailLoginClickListener(this),
					new GraduateDetailRegistClickListener(this));
			break;
		default:

		}
		return super.onCreateDialog(type);
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// The share screen receives the text from buildShareMessage, the graduate year as type,
		// and the getPhone value as title.
		case R.id.share_btn:
			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putExtra("message", buildShareMessage());
			String url = null;
			if (detail.getGraduateYear()==0) {
				url = "" + this.detail.getName() + "";
			} else if (detail.getGraduateYear()==1) {
				url = "" + this.detail.getName() + "";
			}
			shareIntent.putExtra("type", detail.getGraduateYear());
			shareIntent.putExtra("title", detail.getPhone());
			shareIntent.putExtra("url", url);
			startActivity(shareIntent);
			break;
		case R.id.commentIcon:
			openCommentList(this.detail.getAddress(), this.detail.getCompany());
			break;
		case R.id.schoolName:
			// The action is recorded before the login check so that onActivityResult can replay it
			// after a login. Category 1 goes with the degree text as the school name.
			pendingAction = 3;
			if (ensureLoggedIn())
				confirmAddOrder(1, this.detail.getDegree());
			break;
		case R.id.order_company:
			// Category 0 goes with the company name; pendingAction 2 replays the same call after
			// login.
			pendingAction = 2;
			if (ensureLoggedIn())
				confirmAddOrder(0, this.detail.getCompany());
			break;
		case R.id.add_bro_layout:
			// The tag set in onCreate picks the account-based request (true) or the device-based
			// request (false).
			if (!this.busy)
				if (((Boolean) paramView.getTag()).booleanValue())
					requestAdd();
				else
					requestAddWithDevice();
			break;
		case R.id.gz_btn:
			// Request code 0 lets onActivityResult receive the created calendar event id.
			pendingAction = 1;
			if (ensureLoggedIn()) {
				Intent localIntent = new Intent(this, MyCalendarActivity.class);
				localIntent.putExtra("graduateInfo", this.detail);
				startActivityForResult(localIntent, 0);
			}
			break;
		}
	}

	/**
	 * Adds one newline-ended line each for the getPhone title, the school text when that view is
	 * non-empty, the start time and the address. It reads the displayed texts, so the date-only
	 * trimming done in onCreate carries over.
	 */
	private String buildShareMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append("");
		String company = detail.getPhone();
		sb.append(company).append("\n");
		String facultyAndMajor = schoolNameView.getText().toString();
		if (facultyAndMajor != null && !"".equals(facultyAndMajor)) {
			sb.append("").append(schoolNameView.getText().toString()).append("\n");
		}
		sb.append("").append(startTimeView.getText().toString()).append("\n");
		sb.append("").append(addressView.getText().toString()).append("\n");
		sb.append("").append("");
		return sb.toString();
	}

	/**
	 * Sends the event name as the first argument for year 0 or as the second for year 1, with the
	 * other left empty. For example, a year 1 event named E sends ("", "E").
	 * GraduateDetailLoadCallback receives the reply.
	 */
	private void requestAdd() {
		this.busy = true;
		this.favoriteProgress.setVisibility(View.VISIBLE);
		int i = this.detail.getGraduateYear();
		String str1 = "";
		String str2 = "";
		if (i == 0)
			str1 = this.detail.getName();
		if (i == 1)
			str2 = this.detail.getName();
		if (this.orderTask == null) {
			this.orderTask = new OrderTask(this);
		}
		GraduateDetailLoadCallback localGraduateDetailLoadCallback = new GraduateDetailLoadCallback(
				this);
		this.orderTask.submit(str1, str2, localGraduateDetailLoadCallback);
	}

	/**
	 * Works like requestAdd but also sends DEVICE_ID from the private "client_preferences" file,
	 * or an empty string when it is absent. The reply goes to GraduateDetailJoinCallback.
	 */
	final void requestAddWithDevice() {
		this.busy = true;
		this.favoriteProgress.setVisibility(View.VISIBLE);
		String str1 = getSharedPreferences("client_preferences", 0)
				.getString("DEVICE_ID", "");
		String str2 = "";
		String str3 = "";
		switch (this.detail.getGraduateYear()) {
		case 0:
			str2 = this.detail.getName();
			break;
		case 1:
			str3 = this.detail.getName();
		}
		if (this.orderTask == null) {
			this.orderTask = new OrderTask(this);
		}
		GraduateDetailJoinCallback localGraduateDetailLoadCallback = new GraduateDetailJoinCallback(
				this);
		this.orderTask.submitWithDevice(str1, str2, str3, localGraduateDetailLoadCallback);
	}

	/**
	 * Type 1 is RELATIVE_TO_SELF, so the add layout slides left by half its own width over one
	 * second and stays there because fill-after is enabled. GraduateDetailAnimationListener
	 * receives the animation events.
	 */
	final void slideOutAddLayout() {
		TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1,
				-0.5F, 1, 0.0F, 1, 0.0F);
		animation.setDuration(1000L);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation
				.setAnimationListener(new GraduateDetailAnimationListener(this));
		this.addLayout.startAnimation(animation);
	}

	/**
	 * Opens the comment list keyed by the company name under the "seminar_company" project flag.
	 */
	private void openCommentList(String companyId, String companyName) {
		Intent intent = new Intent(this, CommListActivity.class);
		intent.putExtra("project_flag", "seminar_company");
		intent.putExtra("bbs_object_name", companyName);
		startActivity(intent);
	}

	/**
	 * Subscribes to the company, using getAddress as its id and getCompany as its name. The type
	 * is graduateYear + 1, so year 0 sends 1, and the last argument is 1.
	 */
	void submitCompanyOrder(Profile profile) {
		String companyName = profile.getCompany();
		String companyId = profile.getAddress();
		String user = PrefUtil.getString(this, "save_userid", "");
		int type = profile.getGraduateYear();
		this.submitTask.submit(ApiRequests.buildSubscribeParams(
				user, "", "", companyId, companyName, "", "", type + 1, 1));
	}

	/**
	 * The school variant puts getMajor and getDegree in the faculty and school slots, leaves the
	 * company slots empty and passes 0 as the last argument.
	 */
	final void submitSchoolOrder(Profile profile) {
		String schoolName = profile.getDegree();
		String facultyAndMajor = profile.getMajor();
		String userId = PrefUtil.getString(this, "save_userid", "");
		int type = profile.getGraduateYear();
		this.submitTask.submit(ApiRequests.buildSubscribeParams(
				userId, facultyAndMajor, schoolName, "", "", "", "", type + 1,
				0));
	}

	/**
	 * Stores the profile, whose getHometown now holds the calendar event id, under the user id in
	 * FavorDao, using "noneId" when no id is saved. onResume looks it up there later.
	 */
	private void addEventToCalendar() {
		String str1 = PrefUtil.getString(this, "save_userid", "noneId");
		if (this.eventDb == null)
			this.eventDb = new FavorDao(this, null);
		eventDb.insertFavor(detail, str1);
		ToastUtil.show(this, R.string.add_event_success);
	}

	/**
	 * Runs only for a non-empty stored user id. It inserts the profile, stamped with the current
	 * time through setNationality, unless a row for this name already exists, and then closes
	 * detailDb. It returns whether the row already existed, and returns false when there is no
	 * user id.
	 */
	private boolean saveRecordIfNew() {
		boolean f = false;
		String str1 = PrefUtil.getString(this, "save_userid", "");
		if (!TextUtils.isEmpty(str1)) {

			String str2 = detail.getName();
			f = detailDb.isRecorded(str2, str1);
			if (!f) {
				detail.setNationality(DateUtil.formatMillis(System
						.currentTimeMillis()));
				detailDb.insert(detail, str1);
			}
			detailDb.close();
		}
		return f;
	}

	/**
	 * Returns true when the session reports isVisible. Otherwise it shows dialog 0 and returns
	 * false, leaving the stored pendingAction to be replayed later.
	 */
	private boolean ensureLoggedIn() {
		boolean f = false;
		if (!session.isVisible()) {
			showDialog(0);
			return f;
		}
		return true;
	}

	protected void onActivityResult(int reqCode, int retCode,
			Intent returnValue) {
		super.onActivityResult(reqCode, retCode, returnValue);
		// Only RESULT_OK (-1) results are handled; cancelled screens change nothing.
		if (retCode == -1)
			switch (reqCode) {
			// Logs in again with the username and password saved in preferences. The LoginManager
			// and its callback are created once and reused.
			case 2:
				if (this.loginTask == null) {
					GraduateDetailActionCallback localGraduateDetailActionCallback = new GraduateDetailActionCallback(
							this);
					this.loginTask = new LoginManager(this,
							localGraduateDetailActionCallback);
				}
				LoginManager localJobBaseTask = this.loginTask;
				String str1 = PrefUtil.getString(this, "save_username", "");
				String str2 = PrefUtil.getString(this, "save_userpwd", "");
				localJobBaseTask.login(str1, str2);
				break;
			case 0:
				if (returnValue != null) {
					long l = returnValue.getLongExtra("eventId", 0L);
					// A missing or zero eventId means no calendar event was created, so nothing is
					// stored.
					if (l != 0L) {
						detail.setHometown(String.valueOf(l));
						addEventToCalendar();
					}
				}
				break;
			case 1:
				// Replays the action onClick stored before the login check. Value 1 reopens the
				// calendar screen with request code 0, so its result still reaches the case above.
				switch (pendingAction) {
				case 2:
					confirmAddOrder(0, this.detail.getCompany());
					break;
				case 3:
					confirmAddOrder(1, this.detail.getDegree());
					break;
				case 1:
					Intent localIntent = new Intent(this, MyCalendarActivity.class);
					localIntent.putExtra("graduateInfo", this.detail);
					startActivityForResult(localIntent, 0);
				}
				break;
			}
	}

	/**
	 * Shows a confirmation whose message is the company or school name.
	 * GraduateDetailActionClickListener receives categoryType (0 for company, 1 for school) to
	 * handle confirmation.
	 */
	void confirmAddOrder(int categoryType, String faculty) {
		String message = faculty;
		int title = R.string.add_order_tips;
		int positiveText = R.string.sure;
		int negativeText = -1;

		int cancelText = R.string.cancel;

		DialogHelper.showQuitDialogText(this, message, title, positiveText,
				negativeText, cancelText,
				new GraduateDetailActionClickListener(this, categoryType), null);
	}

	/**
	 * Replaces the spinner with the loading error text.
	 */
	private void showLoadingError() {
		loadingBar.setVisibility(View.GONE);
		loadingMsg.setText(R.string.loading_error);
		loadingMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * On success, shows the description and writes it into the history row's "desc" field so that
	 * the next onCreate can use the cache. On failure, shows the error text.
	 */
	class DescriptionCallback implements ResultCallback {
		@Override
		public void onResult(boolean success, Object result) {
			if (success) {
				String strResult = result.toString();
				GraduateDetailActivity.this.showDescription(strResult);
				GraduateDetailActivity.this.detailDb.updateField(GraduateDetailActivity.this.detail.getName(),
						PrefUtil.getString(GraduateDetailActivity.this, "save_userid", ""),
						strResult, "desc");
			} else {
				GraduateDetailActivity.this.showLoadingError();
			}
		}
	}
}
