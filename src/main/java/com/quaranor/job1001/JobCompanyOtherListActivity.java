/*
 * Shows the other job openings of one company. onCreate reads companyId and companyName from the
 * launching intent and starts a JobListTask for that company. onResult then either fills the list
 * or turns the loading overlay into a message panel. Tapping a row opens JobDetailActivity for
 * that job and closes this screen.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quaranor.job1001.listener.JobListTask;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class JobCompanyOtherListActivity extends Activity implements
		AdapterView.OnItemClickListener, ResultCallback {
	private TextView companyNameView;

	private ListView jobListView;
	private SimpleAdapter jobAdapter;
	/**
	 * The SimpleAdapter holds this same list object, so showJobs clears and refills it in place
	 * rather than assigning a new list, which the adapter would never see.
	 */
	private ArrayList jobs = null;

	private String companyId = "";
	private String companyName = "";

	HashMap requestParams;

	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_otherjob);
		companyNameView = (TextView) findViewById(R.id.cname);
		jobListView = (ListView) findViewById(R.id.otherjob_list);
		loadingView = findViewById(R.id.dataloading);

		jobs = new ArrayList();
		// Each row is a map, and the three keys feed the three view ids by position: the job title
		// goes to zwname, the region to the view with id cname, and the update time to updatetime.
		jobAdapter = new SimpleAdapter(this, jobs,
				R.layout.job_result_listitem2, new String[] {
						"jobdetail_jtzw", "jobdetail_region",
						"jobdetail_update" }, new int[] { R.id.zwname,
						R.id.cname, R.id.updatetime });

		jobListView.setAdapter(jobAdapter);
		jobListView.setOnItemClickListener(this);

		final Button backButton = (Button) findViewById(R.id.go_back);
		backButton
				.setOnClickListener(new JobCompanyOtherListCloseListener(this));

		TextView titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText("其他职位");

		requestParams = new HashMap();
		companyId = this.getIntent().getStringExtra("companyId");
		companyName = this.getIntent().getStringExtra("companyName");
		requestParams.put("companyId", companyId);
		JobListTask task = new JobListTask(this);
		task.setParams(requestParams);
		task.setCallback(this);
		// Request type 2 selects the company's job list in JobListTask; the result comes back
		// through onResult.
		task.execute(new Integer[] { 2 });
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap item = (HashMap) parent.getItemAtPosition(position);
		Intent otherDetail = new Intent(this, JobDetailActivity.class);
		otherDetail.putExtra("companyid", companyId);
		// The keys match what JobDetailActivity.loadJobDetail reads: companyid is its first choice
		// and jobdetail_zwid is its fallback job id key. Finishing afterwards removes this list
		// from the back stack.
		otherDetail.putExtra("jobdetail_zwid",(String) item.get("jobdetail_zwid"));
		startActivity(otherDetail);
		finish();
	}

	public void showJobs(ArrayList jobs, String companyName) {
		if (!TextUtils.isEmpty(companyName)) {
			this.companyNameView.setText(companyName);
		}

		this.jobs.clear();
		this.jobs.addAll(jobs);
		this.jobAdapter.notifyDataSetChanged();
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Reuses the loading overlay as a message panel. It shows the expression part, hides the ids
	 * part, sets the image drawable to level 2 and shows the given string. Taps on it go to
	 * JobCompanyOtherListToggleListener, which gets both parts.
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
		expressionView.setOnClickListener(new JobCompanyOtherListToggleListener(this, expressionView, idsView));
	}

	@Override
	public void onResult(boolean isLoadMore, Object data) {
		if (data != null) {
			// The test is on the text form of the result, so an empty list (printed as []) and an
			// empty string both mean no data. Only other non-null results are cast to ArrayList,
			// and a null result is shown as a network error.
			if (data.toString().equals("") || data.toString().equals("[]")) {
				showLoadingMessage(R.string.none_data_onclick);
			} else {
				showJobs((ArrayList) data, companyName);
			}
		} else {
			showLoadingMessage(R.string.net_error_cause2);
		}
	}
}
