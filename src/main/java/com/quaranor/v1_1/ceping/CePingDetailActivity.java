/*
 * Runs a test one question at a time. onCreate reads the device id and the "param" map's "title"
 * and "id". It wires a CePingOptionAdapter and a CepingQuestionAdapter over one shared list and
 * registers this activity for the loader's index and progress callbacks. If FunnyInfoDao already
 * holds the test, dialog 1 offers continue or restart; otherwise loading starts at once. When the
 * loader calls onIndex, dialog 2 counts down three seconds and then opens CePingAnswerActivity,
 * and this activity finishes when that page returns RESULT_OK.
 */
package com.quaranor.v1_1.ceping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.database.FunnyInfoDao;
import com.quaranor.job1001.R;
import com.quaranor.net.ApiRequests;
import com.quaranor.tabs.IntPairCallback;
import com.quaranor.tabs.SingleIntCallback;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class CePingDetailActivity extends BasicMobileActivity implements
		AdapterView.OnItemClickListener, IntPairCallback, SingleIntCallback {

	private TextView titleText = null;
	private BaseAdapter adapter = null;
	private HashMap<String, String> testInfo = null;

	/**
	 * These fields are package-private so the dialog and back listener classes can reach the
	 * loader, the store, the ids and the timer.
	 */
	CepingQuestionAdapter listLoader = null;

	FunnyInfoDao testStore = null;

	/**
	 * Holds the stored last time for a resumed test; it fills the placeholder in the resume
	 * dialog's message.
	 */
	private String savedProgress = null;
	private String testTitle = null;
	String deviceId = null;
	String testId = null;
	TestFinishCountdown countdownTimer = null;

	/**
	 * Holds the most recently created dialog; TestFinishCountdown rewrites its message on each
	 * tick.
	 */
	private AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ceping_detail_layout);
		TelephonyManager tm = (TelephonyManager) CePingDetailActivity.this
				.getSystemService(TELEPHONY_SERVICE);
		// The device id serves as the user id in the requests and is passed as "uid" to the answer
		// page.
		this.deviceId = tm.getDeviceId();
		View loadingLayout = findViewById(R.id.dataloading);
		PullDownView pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		ListView testList = (ListView) findViewById(R.id.data_list);
		testList.setDivider(getResources().getDrawable(R.drawable.line_power));

		ArrayList<HashMap<String, String>> testDatas = new ArrayList<HashMap<String, String>>();
		this.adapter = new CePingOptionAdapter(this, testDatas);

		testList.setAdapter(this.adapter);
		testList.setOnItemClickListener(this);

		Intent startIntent = getIntent();
		HashMap<String, String> data = (HashMap<String, String>) startIntent
				.getSerializableExtra("param");
		this.testInfo = data;
		this.titleText = (TextView) findViewById(R.id.activity_title);
		this.testTitle = (String) data.get("title");
		this.testId = (String) data.get("id");
		this.titleText.setText(R.string.test);
		Button backBtn = (Button) findViewById(R.id.go_back);
		backBtn.setOnClickListener(new CePingDetailBackListener(this));
		
		this.listLoader = new CepingQuestionAdapter(pullDownView,this.adapter, loadingLayout,
				CePingDetailActivity.this, testDatas);
		this.listLoader.setResultListener(this);
		this.listLoader.setProgressListener(this);
		testStore = new FunnyInfoDao(CePingDetailActivity.this);

		if (testStore.exists(this.testId)) {
			// The last time is read before it is updated, so the resume dialog shows the previous
			// visit rather than the current one.
			this.savedProgress = testStore.getLastTime(this.testId);
			testStore.updateLastTime(this.testId);
			// No questions load until the user picks continue or restart in dialog 1.
			showDialog(1);
		} else {
			this.listLoader.load(ApiRequests.buildTidPid(deviceId, testId, "true"));
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Runs on every stop, so leaving a test for any reason makes it resumable the next time it
		// is opened.
		if (this.testStore != null) {
			if (this.testStore.exists(this.testId)) {
				this.testStore.updateLastTime(this.testId);
			} else {
				this.testStore.insert(this.testId);
			}

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Cancelling the timer keeps onFinish from opening the answer page after this activity is
		// gone.
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
		}
		if (this.testStore != null) {
			this.testStore.close();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		HashMap<String, String> option = (HashMap<String, String>) parent
				.getItemAtPosition(position);

		// The loader supplies the current question id, and the tapped option's "flag" is sent as
		// the answer; it is the same flag shown in the option's label.
		this.listLoader.load(ApiRequests.buildTopicReply(
				(String) this.testInfo.get("id"),// testid
				(String) this.testInfo.get("id"),// project_questionid
				this.listLoader.getQuestionId(), (String) option.get("flag"), deviceId));
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Dialog 1 is the resume prompt and dialog 2 is the finish countdown. Both are
		// non-cancelable, so the user must press a button. Dialog 2 starts at "3", matching the
		// timer's starting count.
		Dialog dialog = null;
		switch (id) {
		case 1:
			this.dialog = new AlertDialog.Builder(CePingDetailActivity.this)
					.setTitle(R.string.kindly_warn)
					.setMessage(getString(R.string.goon_test_msg, savedProgress))
					.setPositiveButton(R.string.goone_test,
							new CePingContinueListener(this))
					.setNegativeButton(R.string.restart_test, 
							new CePingRestartListener(this))
					.setCancelable(false).create();
			dialog = this.dialog;
			break;
		case 2:
			this.dialog = new AlertDialog.Builder(CePingDetailActivity.this)
					.setTitle(R.string.end_test)
					.setMessage(getString(R.string.test_finished, "3"))
					.setPositiveButton(R.string.go_now,
							new CePingGoNowListener(this)).setCancelable(false)
					.create();
			dialog = this.dialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onIndex(int index) {
		this.adapter.notifyDataSetChanged();
		showDialog(2);
		this.countdownTimer = new TestFinishCountdown(3000, 1000);
		this.countdownTimer.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)// 测试结束返回
			return;
		switch (requestCode) {
		// Request code 3 is the one openAnswerPage uses. A RESULT_OK return, which
		// CePingAnswerActivity sets on back, closes this page too.
		case 3:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void accept(int index, int total) {
		// A -1 in either value skips the update. Otherwise the index is shown 1-based: index 0
		// with total 10 gives "(1/10)  " followed by the title.
		if (index == -1 || total == -1)
			return;
		this.titleText.setText("(" + (index + 1) + "/" + total + ")" + "  "
				+ this.testTitle);

	}

	class TestFinishCountdown extends CountDownTimer {

		/**
		 * The count is decremented before formatting, so the first tick turns the dialog's initial
		 * "3" into 2.
		 */
		private int remainingSeconds = 3;

		public TestFinishCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			if (dialog != null) {
				dialog.setMessage(getString(R.string.test_finished,
						--this.remainingSeconds));
			}
		}

		@Override
		public void onFinish() {
			// Dismisses the countdown dialog before leaving for the answer page.
			dismissDialog(2);
			openAnswerPage();
		}

	}

	/**
	 * Called from the timer's onFinish and from CePingGoNowListener. It stores the latest time for
	 * the test, then starts the answer page for a result with the "tid", "uid" and "title" keys
	 * that CePingAnswerActivity reads.
	 */
	final void openAnswerPage() {
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("tid", testId);
		extras.put("uid", deviceId);
		extras.put("title", testTitle);
		Bundle data = new Bundle();
		data.putSerializable("param", extras);

		try {
			this.testStore.updateLastTime(testId);
			Intent intent = new Intent(CePingDetailActivity.this,
					CePingAnswerActivity.class);
			intent.putExtras(data);
			startActivityForResult(intent, 3);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

}
