/*
 * Answer screen that shows a salary in digit boxes, requests what that salary converts to in the
 * chosen region, and lists the results. onCreate reads the salary, region id and region name
 * extras and starts AnswerLoader. AnswerResultCallback then either fills the adapter and builds
 * the share text or shows an error panel, and clicking that panel reloads with the same inputs.
 * Sharing works only after a successful load, and the comment button opens the comment list.
 */
package com.quaranor.v1_1.funnychange;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.job1001.R;
import com.quaranor.job1001.ShareActivity;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.v1_4.comm.CommListActivity;
import com.quaranor.view.NoScrollBarListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunnyChangeAnswer extends BasicMobileActivity implements
		View.OnClickListener {
	/* List data */
	private ArrayList answerItems = null;
	private BaseAdapter answerAdapter = null;
	/* Display */
	private TextView tipsView = null;
	/* Share answers */
	private StringBuilder shareText = null;
	/* Loading panel */
	private View loadingView = null;
	/* salary digits */
	String salaryValue = null;
	/* selected region list id */
	String regionId = null;
	private String regionName = null;
	/**
	 * Seven boxes, filled from the right by showSalaryDigits.
	 */
	private TextView[] digitViews = new TextView[7];

	/**
	 * Package-visible, together with answerLoader, salaryValue and regionId, so that
	 * RefreshClickListener can repeat the request.
	 */
	ResultCallback answerCallback;
	AnswerLoader answerLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funny_change_answer_layout);
		((TextView) findViewById(R.id.activity_title))
				.setText(R.string.funny_change);
		((Button) findViewById(R.id.go_back))
				.setOnClickListener(new AnswerBackClickListener(this));
		TextView commTxt = (TextView) findViewById(R.id.header4_rightTxt);
		commTxt.setVisibility(View.VISIBLE);
		commTxt.setText(R.string.comm_str);
		commTxt.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.btn_comment, 0, 0);
		commTxt.setOnClickListener(this);

		int[] digitIds = { R.id.text0, R.id.text1, R.id.text2, R.id.text3,
				R.id.text4, R.id.text5, R.id.text6 };
		for (int i = 0, count = digitViews.length; i < count; i++) {
			digitViews[i] = (TextView) findViewById(digitIds[i]);
		}
		loadingView = findViewById(R.id.dataloading);

		answerItems = new ArrayList();
		NoScrollBarListView listView = (NoScrollBarListView) findViewById(R.id.popu_list);
		// Disabled, so its rows take no clicks.
		listView.setEnabled(false);
		answerAdapter = new FunnyChangeAdapter(this, answerItems);
		listView.setAdapter(answerAdapter);
		tipsView = (TextView) findViewById(R.id.funnychange_tips);
		((Button) findViewById(R.id.share_btn)).setOnClickListener(this);
		/* Get the search condition like money, region etc */
		Intent intent = getIntent();
		salaryValue = intent.getStringExtra("salary_values");
		showSalaryDigits(salaryValue);
		regionId = intent.getStringExtra("salary_regionId");
		regionName = intent.getStringExtra("salary_regionName");

		answerCallback = new AnswerResultCallback();
		answerLoader = new AnswerLoader(this);
		answerLoader.loadAnswers(salaryValue, regionId, answerCallback);
		/* Set the region style */
		SpannableString ss = new SpannableString(
				getString(R.string.funny_change_ans, regionName));
		// Colors positions 1 up to regionName.length()+1 of the formatted tip; for example, region
		// "AB" gives the span 1 to 3. This relies on the name following exactly one leading
		// character in funny_change_ans.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 1,
				regionName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipsView.setText(ss);
	}

	/**
	 * Writes one character per box from the right: "4500" puts 4, 5, 0, 0 into boxes 3 to 6 and
	 * leaves boxes 0 to 2 as laid out. The value must be at most 7 characters, which validateInput
	 * enforces.
	 */
	private void showSalaryDigits(String value) {
		int digits = value.length();
		int index = digitViews.length;

		for (int i = 0; i < digits; i++) {
			String d = value.substring(i, i + 1);
			digitViews[index - digits + i].setText(d);
		}
	}

	/**
	 * Hides the loading row and shows the error panel at level 2 with a network message. A click
	 * on the panel then retries through RefreshClickListener.
	 */
	private void showLoadError() {
		LinearLayout loadingIds = (LinearLayout) loadingView
				.findViewById(R.id.loading_ids);
		loadingIds.setVisibility(View.INVISIBLE);
		LinearLayout pannel = (LinearLayout) loadingView
				.findViewById(R.id.loading_expression);
		pannel.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) pannel
				.findViewById(R.id.loading_express_img);
		imageView.getDrawable().setLevel(2);
		TextView textView = (TextView) pannel
				.findViewById(R.id.loading_express_msg);
		textView.setText(R.string.net_error_cause2);
		pannel.setOnClickListener(new RefreshClickListener(this, loadingIds,
				pannel));
	}

	/**
	 * With a true flag and an array, each element becomes a type, pic and detail map plus a share
	 * line. An element missing "name", "mimg"."m" or "money" is skipped entirely. A false flag or
	 * a null array shows the error panel.
	 */
	private class AnswerResultCallback implements ResultCallback {

		@Override
		public void onResult(boolean flag, Object obj) {
			if (flag) {
				if (obj != null) {
					// Starts with a newline and gains one line per row, type followed by detail;
					// each successful load rebuilds it.
					shareText = new StringBuilder("\n");
					JSONArray ja = (JSONArray) obj;
					ArrayList data = new ArrayList();
					JSONObject jo = null;

					for (int i = 0; i < ja.length(); i++) {
						try {
							jo = ja.getJSONObject(i);
							HashMap map = new HashMap();
							map.put("type", jo.getString("name"));
							map.put("pic", jo.getJSONObject("mimg").getString(
									"m"));
							map.put("detail", jo.getString("money"));
							data.add(map);
							shareText.append((String) map.get("type")).append(
									(String) map.get("detail")).append("\n");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					loadingView.setVisibility(View.GONE);
					// Rows are appended to whatever the adapter already holds.
					answerItems.addAll(data);
					answerAdapter.notifyDataSetChanged();
					return;
				}
				showLoadError();
			} else {
				showLoadError();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_btn:
			// shareText stays null until a load succeeds, so earlier taps do nothing.
			if (shareText != null) {
				shareAnswer(
						"薪资换大米",
						getString(R.string.funny_change_content, regionName,
								shareText.toString()),
						"http://www.careers.example/zhuanti/android/school.php");
			}
			break;
		case R.id.header4_rightTxt:
			openCommentList();
			break;
		}
	}

	private void openCommentList() {
		Intent intent = new Intent(this, CommListActivity.class);
		intent.putExtra("project_flag", "salary_search");
		startActivity(intent);
	}

	/**
	 * Passes type 3 to ShareActivity along with the title, message and url extras.
	 */
	private void shareAnswer(String t, String c, String u) {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("title", t);
		intent.putExtra("message", c);
		intent.putExtra("url", u);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

}
