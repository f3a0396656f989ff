/*
 * Lets the user pick and submit either a resume-privacy status or a personal job status, chosen by
 * the intent extra "stateType" (0 or 1, defaulting to 0). onCreate labels three radio buttons for
 * that type, then either checks the button matching a status already cached in the application's
 * UserState or asks the matching API to load it. onClick sends the selection through ResumeManager
 * or ResumeStatusManager. Callbacks in this package receive the activity, and results arrive
 * through them.
 */
package com.quaranor.job1001;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.listener.ResumeManager;
import com.quaranor.job1001.listener.ResumeStatusManager;

public class StateActivity extends BasicMobileActivity implements View.OnClickListener {

	/**
	 * Set once in onCreate from the intent. It selects both the labels shown and which API onClick
	 * uses. Values other than 0 or 1 leave both APIs null and make onClick do nothing.
	 */
	private int stateType = -1;									//状态数据类型
	/**
	 * Starts at -1, and nothing in this class changes it. onClick refuses to submit while it is
	 * still -1.
	 */
	int selectedIndex = -1;										//选择的状态index
	RadioButton[] radioButtons = new RadioButton[3];			//RadioButton选择框

	UserState userSession;							//用户信息
	ResumeStatusManager personApi;							//获取或设置个人状态接口
	ResumeManager resumeApi;								//获得简历是否保密
	View loadingView;									//正在加载提示框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state_layout);

		TextView titleView = (TextView) findViewById(R.id.activity_title);
		Button backButton = (Button) findViewById(R.id.go_back);
		backButton.setOnClickListener(new StateExitListener(this));

		Button rightButton = (Button) findViewById(R.id.header4_rightBtn);
		rightButton.setText(R.string.select_commit);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		loadingView = (View) findViewById(R.id.stateloading);
		TextView view = (TextView) findViewById(R.id.loading_msg);
		view.setText(R.string.data_is_loading);
		view.setVisibility(View.VISIBLE);

		RadioGroup groupView = (RadioGroup) findViewById(R.id.state_group);
		int[] btnIds = { R.id.stateOne, R.id.stateTwo, R.id.stateThree };
		for (int i = 0, count = radioButtons.length; i < count; i++) {
			radioButtons[i] = (RadioButton) findViewById(btnIds[i]);
		}
		groupView.setOnCheckedChangeListener(new StateCheckChangeListener(this));

		// Cached statuses come from the application-wide session, so a value loaded earlier skips
		// the network call below.
		userSession = ((EGApplication) getApplication()).mNetworkHelper;

		// 获取传进来的state类型
		stateType = getIntent().getIntExtra("stateType", 0);
		switch (stateType) {
		case 0:
			titleView.setText(R.string.modify_resume_state);
			// The resume type uses only two choices, so the third button is hidden.
			radioButtons[0].setText(R.string.secret);
			radioButtons[1].setText(R.string.pub);
			radioButtons[2].setVisibility(View.GONE);

			resumeApi = new ResumeManager(this);
			// 已有状态则直接显示，否则从网络拉取
			int isSecret = userSession.getResumeStatus();
			if (-1 != isSecret) {
				loadingView.setVisibility(View.GONE);
				// The cached resume status is used directly as the button index: 0 checks the
				// first button and 1 checks the second.
				radioButtons[isSecret].setChecked(true);
			} else {
				resumeApi.getSecret(userSession.getUid(), new StateLoadCallback(this));
			}

			break;
		case 1:
			titleView.setText(R.string.modify_person_state);
			// 从资源文件中加载状态资源
			String[] personStates = getResources().getStringArray(R.array.person_state_item);
			radioButtons[0].setText(personStates[0]);
			radioButtons[1].setText(personStates[1]);
			radioButtons[2].setText(personStates[2]);

			personApi = new ResumeStatusManager(this);
			// 已有状态则直接显示，否则从网络拉取
			int personState = userSession.getJobStatus();
			if (-1 != personState) {
				loadingView.setVisibility(View.GONE);
				// Job statuses are 1-based, so a cached status of 3 checks radioButtons[2]. Any
				// value other than -1 outside 1..3 would index out of bounds.
				radioButtons[personState - 1].setChecked(true);
			} else {
				personApi.getStatus(userSession.getUid(), new PersonStateLoadCallback(this));
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (selectedIndex == -1) {
			ToastUtil.show(this, R.string.select_value_first);
			return;
		}
		switch (stateType) {
		case 0:
			// The resume status is sent as the raw index, matching how onCreate maps the cached
			// value to a button.
			resumeApi.updateDetail(selectedIndex, userSession.getUid(), new ResumeStateRefreshCallback(this));
			break;
		case 1:
			// 设置状态总是比selectedIndex大1
			personApi.updateStatus(userSession.getUid(), selectedIndex + 1, new ResumeStateUpdateCallback(this));
			break;
		default:
			break;
		}
	}
}
