/*
 * Shows one job's details and lets a logged-in user apply for it, favourite it or share it.
 * loadJobDetail takes the company and job ids from the launching intent and runs a JobListTask
 * whose request type comes from the showtype extra. onResult then fills the views or shows a
 * message on the loading overlay. Apply and favourite pass a login check and a confirm dialog, and
 * the chosen action is kept in the static pendingAction. That way onActivityResult and
 * ApplyCollectTask, which makes the network call and updates the session counts and button labels,
 * both know which action is under way.
 */
package com.quaranor.job1001;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.JobRepository;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.database.ApplyedJobDao;
import com.quaranor.job1001.listener.AppliedListTask;
import com.quaranor.job1001.listener.JobListTask;
import com.quaranor.job1001.listener.LoginManager;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JobDetailActivity extends BasicMobileActivity implements
		View.OnClickListener, ResultCallback {

	/**
	 * Holds 1 for apply or 2 for favourite and starts at -1. It is set on the button tap before
	 * the login check, so it survives a trip through login. Being static, it is shared by every
	 * instance of this activity.
	 */
	static int pendingAction = -1;

	private String companyId = null;
	private String companyName = null;
	private String jobId = null;
	private String jobTitle;
	private String companyNameText;
	private String education;
	private String workYears;
	private String minSalary;
	private String region;
	private String updateTime;
	private String recruitCount;
	private TextView jobTitleView;
	private TextView companyNameView;
	private TextView educationView;
	private TextView workYearsView;
	private TextView minSalaryView;
	private TextView regionView;
	private TextView updateTimeView;
	private TextView recruitCountView;
	private View loadingView;
	private View companyLayoutView;
	private TextView companyDescView;
	private View companyAllView;
	private TableRow majorRow;
	private TextView majorView;
	private String major;
	private TextView descriptionView;
	private TextView applyButton;
	private TextView collectButton;

	private TextView shareButton;
	private String shareContent;
	private ImageView busSearchIcon;

	HashMap requestParams;

	private ApplyedJobDao applyStore;
	private LoginManager loginTask;

	/**
	 * Request type handed to JobListTask: 0 unless the showtype extra holds a number.
	 */
	int showType = 0;

	/**
	 * The application's shared session object, fetched in onCreate. Its login flag, uid and apply
	 * and favourite counts are read and changed here.
	 */
	UserState userSession = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_zwdetail);
		userSession = ((EGApplication) this.getApplication()).mNetworkHelper;
		this.applyStore = new ApplyedJobDao(this);

		bindViews();
		loadJobDetail();
	}

	private void bindViews() {
		companyLayoutView = findViewById(R.id.companyLayout);
		companyLayoutView.setOnClickListener(this);

		companyAllView = findViewById(R.id.company_all);
		companyAllView.setOnClickListener(this);

		companyDescView = (TextView) findViewById(R.id.company_desc);

		TextView titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(R.string.zw_detail_title);

		final Button backButton = (Button) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);

		jobTitleView = (TextView) findViewById(R.id.zwname);
		companyNameView = (TextView) findViewById(R.id.jd_cname);
		educationView = (TextView) findViewById(R.id.jd_edus);
		workYearsView = (TextView) findViewById(R.id.jd_gznum1);
		minSalaryView = (TextView) findViewById(R.id.jd_minsalary);
		regionView = (TextView) findViewById(R.id.jd_regoin);
		updateTimeView = (TextView) findViewById(R.id.jd_updatetime);
		recruitCountView = (TextView) findViewById(R.id.jd_zpnum);
		descriptionView = (TextView) findViewById(R.id.jd_zptxt);
		majorRow = (TableRow) findViewById(R.id.zy_request_layout);
		majorView = (TextView) findViewById(R.id.zy_request);

		loadingView = findViewById(R.id.dataloading);
		loadingView.setBackgroundResource(R.drawable.background);

		applyButton = (TextView) findViewById(R.id.zwshengqing_button);
		applyButton.setOnClickListener(this);

		collectButton = (TextView) findViewById(R.id.zwshoucan_button);
		collectButton.setOnClickListener(this);
		// The tag carries the favourite state as a Boolean, kept in step with the label by
		// setCollectedState.
		collectButton.setTag(Boolean.valueOf(false));

		shareButton = (TextView) findViewById(R.id.zwshare_button);
		shareButton.setOnClickListener(this);
		shareContent = getResources().getString(R.string.share_job_content);

		busSearchIcon = (ImageView) findViewById(R.id.bus_search);
	}

	public void loadJobDetail() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle params = intent.getExtras();

			if (params != null) {
				// Tries companyid first, then jobdetail_CompanyDetail, then an empty string.
				// JobCompanyOtherListActivity sends companyid, so its value wins for that caller.
				companyId = TextUtils.isEmpty(params.getString("companyid")) ? (TextUtils
						.isEmpty(params
								.getString("jobdetail_CompanyDetail")) ? ""
						: params.getString("jobdetail_CompanyDetail"))
						: params.getString("companyid");
				// Same order for the job id: zwid, then jobdetail_zwid (the key the company list
				// sends), then an empty string.
				jobId = TextUtils.isEmpty(params.getString("zwid")) ? (TextUtils
						.isEmpty(params
								.getString("jobdetail_zwid")) ? ""
						: params.getString("jobdetail_zwid"))
						: params.getString("zwid");
				companyName = TextUtils.isEmpty(params.getString("cname")) ? ""
						: params.getString("cname");

				// A missing or empty showtype gives 0; otherwise the text goes to NumberParser
				// with 0 as its default.
				showType = TextUtils.isEmpty(params.getString("showtype")) ? 0
						: NumberParser.parseIntOrDefault(
								params.getString("showtype"), 0);
			}

			// An intent without extras leaves both ids null, and the request is still sent with
			// them.
			requestParams = new HashMap();
			requestParams.put("companyId", companyId);
			requestParams.put("zwId", jobId);
			JobListTask task = new JobListTask(this);
			task.setParams(requestParams);
			task.setCallback(this);
			task.execute(new Integer[] { showType });
		}
	}

	public void setCollectedState(boolean collected) {
		collectButton.setTag(Boolean.valueOf(collected));
		if (collected) {
			collectButton.setText(R.string.has_collect);
		} else {
			collectButton.setText(R.string.collect_job);
		}
	}

	public void setAppliedState(boolean applied) {
		if (applied) {
			applyButton.setText(R.string.has_apply);
		} else {
			applyButton.setText(R.string.apply_job);
		}
	}

	/**
	 * Only the first record is used. An empty list changes nothing and leaves the loading overlay
	 * in place.
	 */
	public void showJobDetail(ArrayList data) {
		Iterator iterator = data.iterator();
		if (iterator.hasNext()) {
			HashMap record = (HashMap) iterator.next();
			jobTitle = StringUtil.unescapeHtml((String) record.get("jtzw"));
			companyNameText = StringUtil.unescapeHtml((String) record
					.get("cname"));
			education = StringUtil.unescapeHtml((String) record.get("edus"));
			workYears = StringUtil
					.unescapeHtml((String) record.get("gznum1"));
			minSalary = StringUtil.unescapeHtml((String) record
					.get("minsalary"));
			region = StringUtil.unescapeHtml((String) record.get("region"));
			updateTime = StringUtil.unescapeHtml((String) record
					.get("updatetime"));
			recruitCount = StringUtil.unescapeHtml((String) record.get("zpnum"));
			major = StringUtil.unescapeHtml((String)record.get("major"));

			jobTitleView.setText(jobTitle);
			companyNameView.setText(companyNameText);
			// The company name from the record fills both the name view and the company
			// description view.
			companyDescView.setText(companyNameText);
			educationView.setText(education);
			workYearsView.setText(workYears);
			minSalaryView.setText(minSalary);
			regionView.setText(region);
			updateTimeView.setText(updateTime);
			recruitCountView.setText(recruitCount);
			// The description is trimmed and unescaped, then parsed as HTML so its markup shows as
			// styled text.
			descriptionView.setText(Html.fromHtml(StringUtil.unescapeHtml(((String) record
					.get("zptxt")).trim()))); 
			
			// The major row is shown only for a non-blank major; otherwise it is removed from the
			// layout with GONE.
			if (!StringUtil.isBlank((String) record.get("major"))) {
				majorRow.setVisibility(View.VISIBLE);
				major = StringUtil.unescapeHtml((String) record.get("major"));
				majorView.setText(major);
			} else {
				majorRow.setVisibility(View.GONE);
			}
			loadingView.setVisibility(View.GONE);
			busSearchIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Same message panel as in the company job list: expression part shown, ids part hidden,
	 * drawable level 2, given string. Taps go to JobDetailToggleListener.
	 */
	public void showLoadingMessage(int messageId) {
		if (this.loadingView.getVisibility() != View.VISIBLE) {
			this.loadingView.setVisibility(View.VISIBLE);
		}
		View expressionView = this.loadingView
				.findViewById(R.id.loading_expression);
		expressionView.setVisibility(View.VISIBLE);
		View idsView = this.loadingView.findViewById(R.id.loading_ids);
		idsView.setVisibility(View.INVISIBLE);

		Drawable expressionImage = ((ImageView) expressionView
				.findViewById(R.id.loading_express_img)).getDrawable();
		expressionImage.setLevel(2);
		TextView loadingNoticeView = (TextView) expressionView
				.findViewById(R.id.loading_express_msg);
		loadingNoticeView.setText(messageId);
		expressionView.setOnClickListener(new JobDetailToggleListener(this, expressionView, idsView));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		// Both company links pass companyName from the intent's cname extra, not the name loaded
		// from the detail record.
		case R.id.companyLayout:
			Intent intent = new Intent(this, JobCompanyDescActivity.class);
			intent.putExtra("companyId", companyId);
			intent.putExtra("companyName", companyName);
			startActivity(intent);
			break;
		case R.id.company_all:
			Intent otherIntent = new Intent(this,
					JobCompanyOtherListActivity.class);
			otherIntent.putExtra("companyId", companyId);
			otherIntent.putExtra("companyName", companyName);
			startActivity(otherIntent);
			break;
		case R.id.zwshengqing_button:
			// The action is stored before the login check so that onActivityResult can reopen its
			// confirm dialog once login has succeeded.
			pendingAction = 1;
			if (checkLoggedIn()) {
				confirmAction(1,
						R.string.add_apply_tips);
			}
			break;
		case R.id.zwshoucan_button:
			pendingAction = 2;
			if (checkLoggedIn()) {
				confirmAction(2,
						R.string.add_collect_tips);
			}
			break;
		case R.id.zwshare_button:
			shareJob();
			break;
		}
	}

	/**
	 * Only RESULT_OK replies are handled. Code 2 logs in again with the saved username and
	 * password and reports to JobDetailApplyCallback. Code 1 may fetch the applied list, then
	 * reopens the confirm dialog for pendingAction.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 2:
			if (loginTask == null) {
				// Created once and reused for later logins.
				loginTask = new LoginManager(this, new JobDetailApplyCallback(this));
			}
			loginTask.login(PrefUtil.getString(this, "save_username", ""), PrefUtil
					.getString(this, "save_userpwd", ""));

			break;
		case 1:
			if (!PrefUtil.getBoolean(this,
					userSession.getUid() + "login_get_applyed", false)) {
				new AppliedListTask(this).execute(new String[] { userSession.getUid() });
			}
			switch (pendingAction) {
			case 1:
				confirmAction(1,
						R.string.add_apply_tips);
				break;
			case 2:
				confirmAction(2,
						R.string.add_collect_tips);
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * A false isVisible() on the session counts as logged out: dialog 0 is shown and the caller
	 * stops there.
	 */
	private boolean checkLoggedIn() {
		if (!userSession.isVisible()) {
			showDialog(0);
			return false;
		}
		return true;
	}

	/**
	 * The action number goes to JobDetailRetryClickListener, which is passed as the listener for
	 * the sure button.
	 */
	void confirmAction(int action, int messageId) {
		DialogHelper.showQuitDialog(this, messageId, -1, R.string.sure, -1,
				R.string.cancel, new JobDetailRetryClickListener(this,action), null);
	}

	/**
	 * ShareActivity gets the job title, the text from buildShareText, type 2 and a job page link
	 * built from the current companyId and jobId.
	 */
	private void shareJob() {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("title", jobTitle);
		intent.putExtra("message", buildShareText());
		intent.putExtra("type", 2);
		intent.putExtra(
				"url",
				"http://www.careerportal.example/3g/index.php?mode=index&doaction=Job_Detail&CompanyDetail="
						+ companyId + "&zwid=" + jobId);
		startActivity(intent);
	}

	@Override
	public void onResult(boolean isLoadMore, Object data) {
		if (data != null) {
			// An empty string or "[]" both count as no job, as in the company's job list.
			if (data.toString().equals("") || data.toString().equals("[]")) {
				showLoadingMessage(R.string.none_data_onclick);
			} else {
				showJobDetail((ArrayList) data);
			}
		} else {
			showLoadingMessage(R.string.net_error_cause2);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			DialogHelper.showQuitDialog(this, R.string.help_tip,
					R.string.favor_tips, R.string.login, -1, R.string.cancel,
					new JobDetailLoginClickListener(this), new JobDetailRegistClickListener(
							this));
			break;
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Runs apply (1) or favourite (2) off the main thread. The Integer passed to execute picks the
	 * network call in runAction, while the progress text and handleResult follow pendingAction, so
	 * both must name the same action.
	 */
	class ApplyCollectTask extends AsyncTask<Integer, Integer, Boolean> {

		private JobRepository api;
		private LoadingDialog progressDialog;
		private String resultMessage = null;

		/**
		 * Set by collectJob from status_desc: UPDATE marks a job that was already a favourite, add
		 * marks a new one. Only a new favourite raises the session's favourite count.
		 */
		private boolean alreadyCollected = false;

		@Override
		protected Boolean doInBackground(Integer... params) {
			return runAction(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			api = new JobRepository(JobDetailActivity.this);
			progressDialog = new LoadingDialog(JobDetailActivity.this);
			switch (pendingAction) {
			case 1:
				progressDialog.setMessage(R.string.applying);
				break;
			case 2:
				progressDialog.setMessage(R.string.collecting);
				break;
			}
			progressDialog.show();
			super.onPreExecute();
		}

		protected void handleResult(Boolean result) {
			this.progressDialog.dismiss();

			switch (pendingAction) {
			case 1:

				if (result) {
					// A successful apply raises the session apply count by one (for example, 3
					// becomes 4), marks the button as applied and records the job locally.
					int ver = userSession.getApplyCount();
					userSession.setApplyCount(ver + 1);
					
					resultMessage = JobDetailActivity.this
							.getString(R.string.applying_success);
					setAppliedState(true);

					recordApply(jobId);

				} else {
					// On failure, the text from the reply's message field, stored by applyJob, is
					// appended to the failure string.
					resultMessage = JobDetailActivity.this
							.getString(R.string.applying_failed)
							+ resultMessage;
				}
				break;

			case 2:
				if (result) {
					if (!alreadyCollected) {
						int ver = userSession.getFavorCount();
						userSession.setFavorCount(ver + 1);
					}
					resultMessage = getString(R.string.collecting_success);
					setCollectedState(true);
				} else {
					resultMessage = getString(R.string.collecting_failed);
				}
				break;
			}
			ToastUtil.show(JobDetailActivity.this, resultMessage);
			super.onPostExecute(result);
		}

		/**
		 * Dispatches on the first parameter only: 1 applies, 2 favourites.
		 */
		protected Boolean runAction(Integer... params) {
			Boolean result = null;
			switch (params[0]) {
			case 1:
				result = applyJob();
				break;
			case 2:
				result = collectJob();
				break;
			}

			return result;
		}

		/**
		 * Success needs a first row whose status equals OK. A null reply or an empty list counts
		 * as failure, and any other status stores the row's message for the toast.
		 */
		private boolean applyJob() {
			boolean success = false;
			ArrayList result = api.sendResume(companyId, jobId, companyName);
			if (result == null) {
				return false;
			}

			Iterator iterator = result.iterator();
			if (iterator.hasNext()) {
				HashMap row = (HashMap) iterator.next();
				Object message = row.get("status");
				if ("OK".equals(message)) {
					success = true;
				} else {
					resultMessage = (String) row.get("message");
				}
			}
			return success;
		}

		private boolean collectJob() {
			boolean success = false;
			// Same reply shape as applyJob. A status_desc other than UPDATE or add leaves
			// alreadyCollected unchanged but still counts as success when the status is OK.
			ArrayList result = api.favoriteJob(jobId);
			if (result == null) {
				return false;
			}

			Iterator iterator = result.iterator();
			if (iterator.hasNext()) {
				HashMap row = (HashMap) iterator.next();
				Object message = row.get("status");
				if ("OK".equals(message)) {
					String type = (String) row.get("status_desc");
					if ("UPDATE".equalsIgnoreCase(type)) {
						alreadyCollected = true;
					} else if ("add".equalsIgnoreCase(type)) {
						alreadyCollected = false;
					}
					success = true;
				}
			}
			return success;
		}
	}

	/**
	 * Stores the job for the current uid in the local applied table, then broadcasts the
	 * get_apply_list_success action.
	 */
	private void recordApply(String zwId) {
		applyStore.insertApplied(zwId, userSession.getUid());
		this.sendBroadcast(new Intent("get_apply_list_success"));
	}

	/**
	 * Writes one labelled line for each of jobTitle, region, recruitCount, workYears, education
	 * and minSalary, each ending in a newline. The major line comes last, without a newline, and
	 * only when major is not null.
	 */
	private String buildShareText() {
		StringBuilder shareText = new StringBuilder();
		shareText.append("[职位名称]："+jobTitle).append("\n");//第一个换了行	
		shareText.append("[工作地点]："+region).append("\n");	//第二个也要换行,最后一个不用	
		shareText.append("[招聘人数]："+recruitCount).append("\n");	
		shareText.append("[工作年限]："+workYears).append("\n"); 
		shareText.append("[学历要求]："+education).append("\n");	
		shareText.append("[薪资待遇]："+minSalary).append("\n");
		if(major != null){
			shareText.append("[专业要求]："+major);
		}
		return shareText.toString();
	}

}
