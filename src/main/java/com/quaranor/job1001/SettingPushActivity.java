/*
 * Edits push-notification settings: a switch turns push on or off, two spinners set the start and
 * end hour, and a third sets the frequency. Each spinner is filled from a pair of parallel
 * resource arrays, one of labels and one of numeric values. Selections only update the position
 * and value fields, which onCreate first loads from preferences. The commit action writes them to
 * preferences when push is on, then sends the enable flag, hours and frequency through
 * SubscribeConfigManager with a PushToggleCallback.
 */
package com.quaranor.job1001;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.Label;
import com.quaranor.job1001.listener.SubscribeConfigManager;

import java.util.ArrayList;

/**
 * 
 * 推送设置
 */
public class SettingPushActivity extends BasicMobileActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener {

	private View timeLayout;
	private View frequencyLayout;

	private View timeSpinnerLayout;
	private View frequencySpinnerLayout;
	private View pushOpenLayout;

	private CheckBox pushOpenCheck;

	/**
	 * Loaded from the needPush preference, which defaults to true when it is not set.
	 */
	private boolean needPush;

	private View pushSettingsLayout;
	private View bookSettingsLayout;

	/**
	 * Created the first time the user commits; saveSettings uses it without a null check, so it
	 * must only be called after that creation.
	 */
	private SubscribeConfigManager pushRequester;
	/**
	 * Each pos field is a spinner index and its partner is the numeric value at that index; the
	 * defaults are loaded from preferences at the end of onCreate.
	 */
	private int startPos = 0;
	private int startTime = 0;
	private int endPos = 0;
	private int endTime = 0;
	private int frequentPos = 0;
	private int frequent = 0;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_push_activity);
		((TextView) findViewById(R.id.activity_title))
				.setText(R.string.setting_push);
		Button back = (Button) findViewById(R.id.go_back);
		back.setOnClickListener(new SettingPushCloseListener(this));

		TextView commit = (TextView) findViewById(R.id.header4_rightTxt);
		commit.setText(R.string.commit);
		commit.setOnClickListener(this);
		commit.setVisibility(View.VISIBLE);

		pushOpenLayout = findViewById(R.id.push_open_layout);
		pushOpenLayout.setOnClickListener(this);
		timeLayout = findViewById(R.id.push_time);
		timeLayout.setOnClickListener(this);
		((TextView) timeLayout.findViewById(R.id.regionname))
				.setText(R.string.push_time);
		frequencyLayout = findViewById(R.id.push_frequency);
		frequencyLayout.setOnClickListener(this);
		((TextView) frequencyLayout.findViewById(R.id.regionname))
				.setText(R.string.push_frequency);

		pushOpenCheck = (CheckBox) findViewById(R.id.push_open);
		needPush = PrefUtil.getBoolean(SettingPushActivity.this, "needPush",
				true);
		// The listener is attached after setChecked, so restoring the saved state does not call
		// onCheckedChanged.
		pushOpenCheck.setChecked(needPush);
		pushOpenCheck.setOnCheckedChangeListener(this);

		if (!needPush) {
			// Only timeLayout and frequencyLayout are touched here, and both are already found
			// above, so this can run before the spinner layouts are looked up.
			disablePushFields();
		}
		timeSpinnerLayout = findViewById(R.id.push_time_spinner_layout);
		frequencySpinnerLayout = findViewById(R.id.push_frequency_spinner_layout);
		pushSettingsLayout = findViewById(R.id.setting_push_push_layout);
		bookSettingsLayout = findViewById(R.id.setting_push_book_layout);

		Spinner startTimeSpinner = (Spinner) findViewById(R.id.push_start_time_spinner);
		startTimeSpinner.setPromptId(R.string.start_time_title);
		startTimeSpinner.setOnItemSelectedListener(this);
		Spinner endTimeSpinner = (Spinner) findViewById(R.id.push_end_time_spinner);
		endTimeSpinner.setPromptId(R.string.end_time_title);
		endTimeSpinner.setOnItemSelectedListener(this);
		// One adapter serves both time spinners; each Label pairs a setting_time text with the
		// matching setting_time_value number.
		ArrayAdapter<Label> timeAdapter = new ArrayAdapter<Label>(this,
				R.drawable.spinner_textview, buildSpinnerItems(getResources()
						.getStringArray(R.array.setting_time), getResources()
						.getStringArray(R.array.setting_time_value)));
		timeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		startTimeSpinner.setAdapter(timeAdapter);
		// A spinner can report its initial selection through onItemSelected, which then sets the
		// position and value fields from the selected Label.
		startTimeSpinner.setSelection(PrefUtil.getInt(this, "startTimePos", 9));
		endTimeSpinner.setAdapter(timeAdapter);
		endTimeSpinner.setSelection(PrefUtil.getInt(this, "endTimePos", 21));

		Spinner frequencyspinner = (Spinner) findViewById(R.id.push_frequency_spinner);
		frequencyspinner.setPromptId(R.string.push_frequency);
		frequencyspinner.setOnItemSelectedListener(this);
		ArrayAdapter<Label> frequencyAdapter = new ArrayAdapter<Label>(this,
				R.drawable.spinner_textview, buildSpinnerItems(getResources()
						.getStringArray(R.array.setting_frequency),
						getResources().getStringArray(
								R.array.setting_frequency_value)));
		frequencyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		frequencyspinner.setAdapter(frequencyAdapter);
		frequencyspinner
				.setSelection(PrefUtil.getInt(this, "frequentPos", 1));
		Button settingcommit = (Button) findViewById(R.id.setting_commit);
		settingcommit.setOnClickListener(this);

		// Seeding the fields from preferences means a commit that touches no spinner writes the
		// stored values back unchanged.
		startPos = PrefUtil.getInt(this, "startTimePos", 9);
		startTime = PrefUtil.getInt(this, "startTime", 9);
		endPos = PrefUtil.getInt(this, "endTimePos", 21);
		endTime = PrefUtil.getInt(this, "endTime", 21);
		frequentPos = PrefUtil.getInt(this, "frequentPos", 1);
		frequent = PrefUtil.getInt(this, "frequent", 6);
	}

	@Override
	public void onClick(View mClick) {
		switch (mClick.getId()) {
		case R.id.header4_rightTxt:
			// 提交设置
			if (pushRequester == null) {
				pushRequester = new SubscribeConfigManager(this);
			}
			saveSettings();
			break;
		case R.id.push_open_layout:

			// setChecked also fires onCheckedChanged, which additionally collapses any open
			// spinner panel when push is turned off.
			if (pushOpenCheck.isChecked()) {
				pushOpenCheck.setChecked(false);
				disablePushFields();
			} else {
				pushOpenCheck.setChecked(true);
				enablePushFields();
			}

			break;
		case R.id.push_time:
			// Switches between GONE and VISIBLE; any other visibility is left as it is.
			if (timeSpinnerLayout.getVisibility() == View.GONE) {
				timeSpinnerLayout.setVisibility(View.VISIBLE);
			} else if (timeSpinnerLayout.getVisibility() == View.VISIBLE) {
				timeSpinnerLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.push_frequency:
			if (frequencySpinnerLayout.getVisibility() == View.GONE) {
				frequencySpinnerLayout.setVisibility(View.VISIBLE);
			} else if (frequencySpinnerLayout.getVisibility() == View.VISIBLE) {
				frequencySpinnerLayout.setVisibility(View.GONE);
			}
			break;

		}
	}

	private void saveSettings() {
		boolean push = pushOpenCheck.isChecked();
		// The time and frequency values are stored only when push is on; turning it off stores
		// only needPush = false and keeps the earlier window.
		if (push) {
			PrefUtil.putBoolean(this, "needPush", true);
			PrefUtil.putInt(SettingPushActivity.this, "startTimePos", startPos);
			PrefUtil.putInt(SettingPushActivity.this, "startTime", startTime);
			PrefUtil.putInt(SettingPushActivity.this, "endTimePos", endPos);
			PrefUtil.putInt(SettingPushActivity.this, "endTime", endTime);
			PrefUtil.putInt(SettingPushActivity.this, "frequentPos",
					frequentPos);
			PrefUtil.putInt(SettingPushActivity.this, "frequent", frequent);
		} else {
			PrefUtil.putBoolean(this, "needPush", false);
		}
		// The server gets "1" or "0" along with the current field values, even when push is off.
		String enable = push ? "1" : "0";
		pushRequester.saveConfig(true, enable, startTime, endTime, frequent,
				new PushToggleCallback(this, push));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {
		switch (buttonView.getId()) {
		case R.id.push_open:

			if (arg1) {
				// 开启
				enablePushFields();
			} else {
				// 关闭
				disablePushFields();
				if (timeSpinnerLayout.getVisibility() == View.VISIBLE) {
					timeSpinnerLayout.setVisibility(View.GONE);
				}
				if (frequencySpinnerLayout.getVisibility() == View.VISIBLE) {
					frequencySpinnerLayout.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	private void disablePushFields() {
		timeLayout.setEnabled(false);
		frequencyLayout.setEnabled(false);
	}

	private void enablePushFields() {
		timeLayout.setEnabled(true);
		frequencyLayout.setEnabled(true);
	}

	@Override
	public void onItemSelected(AdapterView<?> adpter, View arg1, int position,
			long arg3) {
		// getLevel holds the number parsed from the value array. For example, if position 1 of the
		// frequency spinner has the value 6, frequentPos becomes 1 and frequent becomes 6.
		Label l = (Label) adpter.getItemAtPosition(position);
		switch (adpter.getId()) {
		case R.id.push_start_time_spinner:
			startPos = position;
			startTime = l.getLevel();
			break;
		case R.id.push_end_time_spinner:
			endPos = position;
			endTime = l.getLevel();
			break;
		case R.id.push_frequency_spinner:
			frequentPos = position;
			frequent = l.getLevel();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Pairs each label with its value parsed as an int. value must be at least as long as str and
	 * each entry must parse, or the index or NumberFormatException propagates.
	 */
	private static ArrayList<Label> buildSpinnerItems(String[] str,
			String[] value) {
		ArrayList<Label> timeStr = new ArrayList<Label>();
		for (int i = 0; i < str.length; i++) {
			Label l = new Label();
			l.setText(str[i]);
			l.setLevel(Integer.parseInt(value[i]));
			timeStr.add(l);
		}
		return timeStr;
	}
}
