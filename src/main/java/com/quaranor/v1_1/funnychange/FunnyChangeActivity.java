/*
 * Form screen that collects a salary and a region. The region row opens a chooser whose result
 * arrives in onActivityResult. The next button validates the input before NextClickListener opens
 * the answer screen. Fields are package-visible so that the listeners can read them.
 */
package com.quaranor.v1_1.funnychange;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

public class FunnyChangeActivity extends BasicMobileActivity {
	/* Display */
	EditText salaryInput;
	TextView regionView;
	private LinearLayout regionLayout;
	/* selected region list id */
	String regionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funychange_layout);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_title))
				.setText(R.string.funny_change);
		((TextView) findViewById(R.id.go_back))
				.setOnClickListener(new BackClickListener(this));
		regionView = (TextView) findViewById(R.id.text_content);
		salaryInput = (EditText) findViewById(R.id.edit_content);
		salaryInput.setHint(R.string.salary_hint);
		// Numeric keyboard, matching the digit boxes on the answer screen.
		salaryInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		regionLayout = (LinearLayout) findViewById(R.id.address);
		regionLayout.setOnClickListener(new SearchClickListener(this));
		((Button) findViewById(R.id.go_salary))
				.setOnClickListener(new NextClickListener(this));
	}

	/**
	 * Checks in order and reports only the first problem: a blank salary, then a salary longer
	 * than 7 characters (the answer screen has 7 digit boxes), then a missing region as a toast.
	 */
	final boolean validateInput() {
		boolean isPassed = false;

		if (StringUtil.isBlankEditable(salaryInput.getEditableText())) {
			salaryInput.requestFocus();
			salaryInput.setError(getString(R.string.salary_null_error));
		} else if (salaryInput.getEditableText().length() > 7) {
			salaryInput.requestFocus();
			salaryInput.setError(getString(R.string.salary_is_toolarge));
		} else if (StringUtil.isBlank(regionId)) {
			ToastUtil.show(this, R.string.salary_rg_need);
		} else {
			isPassed = true;
		}
		return isPassed;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is the one SearchClickListener uses; "Name" is shown on screen and
		// "Value" is kept as the region id.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					String regionName = data.getStringExtra("Name");
					String id = data.getStringExtra("Value");
					regionView.setText(regionName);
					regionId = id;
				}
				break;
			}

		}
	}
}
