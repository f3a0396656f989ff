/*
 * Shows one inbox message. onCreate reads the "boxid" extra and starts LoadDetailTask. The task
 * fetches the message through JobRepository off the main thread and fills the sender, date and
 * text views from the first returned map. While the load runs, the loading panel shows its
 * progress part. On a null result it switches to an error part whose click listener is given both
 * parts for a retry. The sender id and name kept from the load are what openCompanyDetail passes
 * on, and finish cancels a load that is still running.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.JobRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MsBoxDetailActivity extends BasicMobileActivity {

	private String companyId = null, companyName = null;
	private View loadingView;
	private TextView sendDateView,sendNameView,mailTextView;
	private Button companyDetailButton;
	String boxId = null;
	@Override
	public void finish() {
		// Only a running task is cancelled. cancel(true) interrupts the background fetch, and
		// AsyncTask then routes completion to onCancelled instead of onPostExecute, so showDetail
		// never touches a finishing screen.
		if (loadTask != null&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msbox_detail_activity);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.my_notify);
		((Button) findViewById(R.id.go_back)).setOnClickListener(
				new MsBoxDetailBackListener(this));
		loadingView = findViewById(R.id.dataloading);
		sendDateView = ((TextView)findViewById(R.id.myboxdetail_sdate));
		sendNameView = ((TextView)findViewById(R.id.myboxdetail_sendname));
		mailTextView = ((TextView)findViewById(R.id.myboxdetail_mailtext));
		companyDetailButton = (Button) findViewById(R.id.company_detail);
		companyDetailButton.setOnClickListener(new MsBoxDetailRefreshListener(this));
		Intent intent = getIntent();
		// The box id is the only input to the load; if it is missing or empty, queryDetail returns
		// null and the error panel is shown.
		if (intent != null) {
		    Bundle bundle = intent.getExtras();
			/* 取出intent携带的信息 */
			boxId = bundle.getString("boxid");
			loadTask = new LoadDetailTask();
			loadTask.execute(new String[] { boxId });
		}
	}

	LoadDetailTask loadTask = null;

	/**
	 * A raw AsyncTask: the String[] given to execute arrives as Object[] and is cast back, and the
	 * ArrayList result travels as Object into onPostExecute.
	 */
	class LoadDetailTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return queryDetail((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showDetail((ArrayList) result);
		}

		/**
		 * Returns null both for an empty or null id and when the repository yields null;
		 * showDetail treats either case as a load error.
		 */
		protected ArrayList queryDetail(String... params) {
			String boxid = params[0];
			if (!TextUtils.isEmpty(boxid)) {
				final JobRepository jobService = new JobRepository(
						MsBoxDetailActivity.this);
				ArrayList detail = jobService.fetchMessageDetail(boxid);
				if (detail != null) {
					return (ArrayList) detail;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
			showLoading();
			super.onPreExecute();
		}

		/**
		 * Only the first map of the result is used; an empty list leaves the views blank but still
		 * hides the loading panel. companyName and companyId stay null until this runs, so
		 * openCompanyDetail called earlier sends null extras.
		 */
		protected void showDetail(ArrayList result) {
			if (isCancelled()) {
				// 取消操作
			} else if (result == null) {
				// 具体提示异常
				showLoadError();
			} else {
				Iterator<HashMap<String, String>> i = result.iterator();
				if (i.hasNext()) {
					HashMap<String, String> map = i.next();
					companyName = map.get("sendname");
					sendNameView.setText(companyName);
					sendDateView.setText(map.get("sdate"));
					mailTextView.setText(map.get("mailtext"));
					companyId = map.get("senduid");
				}
				// 隐藏掉progress bar
				loadingView.setVisibility(View.GONE);
				super.onPostExecute(result);
			}
		}
	}

	final void openCompanyDetail() {
		Intent intent = new Intent(this, JobCompanyDescActivity.class);
		intent.putExtra("companyId", companyId);
		intent.putExtra("companyName", companyName);
		startActivity(intent);
	}

	/**
	 * Swaps the loading panel from its progress part to its error part and sets the error image to
	 * drawable level 2. Both parts go to the retry listener so it can switch them back.
	 */
	private void showLoadError() {
		LinearLayout idsLayout = (LinearLayout) this.loadingView
				.findViewById(R.id.loading_ids);
		idsLayout.setVisibility(View.INVISIBLE);
		LinearLayout errorLayout = (LinearLayout) this.loadingView
				.findViewById(R.id.loading_expression);
		errorLayout.setVisibility(View.VISIBLE);
		((ImageView) errorLayout.findViewById(R.id.loading_express_img))
				.getDrawable().setLevel(2);
		((TextView) errorLayout.findViewById(R.id.loading_express_msg))
				.setText(R.string.net_error_cause2);
		errorLayout.setOnClickListener(new MsBoxDetailRetryListener(this,
				idsLayout, errorLayout));
	}

	/**
	 * 显示读取中样式
	 * 
	 */
	private void showLoading() {
		((LinearLayout) this.loadingView.findViewById(R.id.loading_ids))
				.setVisibility(View.VISIBLE);
		((LinearLayout) this.loadingView.findViewById(R.id.loading_expression))
				.setVisibility(View.INVISIBLE);
	}

}
