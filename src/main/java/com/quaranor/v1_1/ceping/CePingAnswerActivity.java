/*
 * Shows the result of a finished test. It reads "title", "uid" and "tid" from the "param" map and
 * asks CePingResultLoader to fetch the result on a background thread. The CePingResultCallback
 * then either fills the result and summary texts or turns the loading view into a retry panel.
 * That panel's CePingRetryClickListener reruns the same load using the stored userId, testId and
 * resultListener. The header button opens the comment list for this test.
 */
package com.quaranor.v1_1.ceping;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.v1_4.comm.CommListActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CePingAnswerActivity extends BasicMobileActivity implements
		View.OnClickListener {

	private TextView resultText = null;
	private TextView summaryText = null;
	private View loadingView = null;

	/**
	 * These three fields are package-private so CePingRetryClickListener can repeat the original
	 * request with the same arguments and callback.
	 */
	ResultCallback resultListener = null;
	String userId = null;
	String testId = null;
	
	CePingResultLoader resultLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ceping_answer_layout);
		this.loadingView = findViewById(R.id.dataloading);
		this.resultText = ((TextView)findViewById(R.id.ceping_result_textview));
		this.summaryText = (TextView) findViewById(R.id.ceping_result_textview_summary);
		// The map comes from CePingDetailActivity.openAnswerPage, which puts the "tid", "uid" and
		// "title" keys.
		HashMap<String, Object> data = (HashMap<String, Object>)getIntent().getSerializableExtra("param");
		
		TextView titleText = (TextView)findViewById(R.id.activity_title);
		TextView testName = (TextView)findViewById(R.id.textTitle);
		testName.setText((String)data.get("title"));
		titleText.setText(R.string.test_answer);
		Button backButton = (Button)findViewById(R.id.go_back);
		backButton.setOnClickListener(new CePingAnswerBackListener(this));
		
		final TextView commentText = (TextView) findViewById(R.id.header4_rightTxt);
		commentText.setVisibility(View.VISIBLE);
		commentText.setText(R.string.comm_str);
		commentText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_comment, 0, 0);
		commentText.setOnClickListener(this);
		
		this.userId = (String)data.get("uid");
		this.testId = (String)data.get("tid");
		this.resultLoader = new CePingResultLoader(CePingAnswerActivity.this);
		this.resultListener = new CePingResultCallback();
		this.resultLoader.loadCePingResult(userId, testId, resultListener);
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.header4_rightTxt:
			openCommentList();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Opens the comment list scoped to this test: "project_flag" is "evaluation" and
	 * "bbs_object_id" is the test id.
	 */
	private void openCommentList() {
	    final Intent api = new Intent(this, CommListActivity.class);
	    api.putExtra("project_flag", "evaluation");
	    api.putExtra("bbs_object_id", this.testId);
	    startActivity(api);
	  }

	private class CePingResultCallback implements ResultCallback {
		@Override
		public void onResult(boolean success, Object data) {
			if(success) {
				showResult(data);
			} else {
				showRetry();
			}
		}
	}
	
	private void showResult(Object data) {
		// The eight-space indent survives only on the failure path. If element 0 or its "resdesc"
		// object is missing, getJSONObject throws before the delete, and the text becomes the
		// indent followed by the no-result message.
		StringBuilder resultData = new StringBuilder("        ");
		try {
			JSONArray jsonDatas = (JSONArray) data;
			JSONObject resObj = jsonDatas.getJSONObject(0)
					.getJSONObject("resdesc");
			// On success the indent is dropped, so the contents are shown as returned, apart from
			// trimming.
			resultData.delete(0, resultData.length());
			resultData.append((resObj.optString("contents", "")).trim());// 内容
			// The summary view is made visible only for a non-blank summary; otherwise it keeps
			// the visibility it had.
			if (!StringUtil.isBlank(resObj
					.optString("summary"))) {// summary
				StringBuffer contentSb = new StringBuffer(resObj.getString(
						"summary").trim());
				this.summaryText.setText(contentSb.toString());
				this.summaryText.setVisibility(View.VISIBLE);
			}
			this.loadingView.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();

			this.loadingView.setVisibility(View.GONE);

			this.summaryText.setVisibility(View.GONE);
			resultData.append("暂无测试结果");
		} finally {
			// The finally block sets the result text on both paths, so the text view never keeps
			// stale content after a callback.
			this.resultText.setText(resultData.toString());
		}
	}

	/**
	 * Hides the loading_ids layout and shows the error layout with the net_error_cause2 message.
	 * It makes the whole error layout clickable so a tap retries the load.
	 */
	private void showRetry() {
		LinearLayout idsLayout = (LinearLayout) this.loadingView
				.findViewById(R.id.loading_ids);
		idsLayout.setVisibility(View.INVISIBLE);
		LinearLayout errorLayout = (LinearLayout) this.loadingView
				.findViewById(R.id.loading_expression);
		errorLayout.setVisibility(View.VISIBLE);
		ImageView statusImgView = (ImageView) errorLayout
				.findViewById(R.id.loading_express_img);
		Drawable d = statusImgView.getDrawable(); // level 2:网络出错
		d.setLevel(2);
		TextView statusValueText = (TextView) errorLayout
				.findViewById(R.id.loading_express_msg);
		statusValueText.setText(R.string.net_error_cause2);

		errorLayout
				.setOnClickListener(new CePingRetryClickListener(this,idsLayout, errorLayout));

	}

	@Override
	public void onBackPressed() {
		// RESULT_OK tells CePingDetailActivity, which started this page with request code 3, to
		// finish as well.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
