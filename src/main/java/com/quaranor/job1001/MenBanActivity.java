/*
 * Shows a two-step guide overlay. Tapping the left hint hides it and shows the right one; tapping
 * the right hint hides it and closes the activity.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class MenBanActivity extends Activity implements OnClickListener {
	private TextView left;
	private TextView right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mengban_layout);
		left = (TextView) findViewById(R.id.left_yindao);
		right = (TextView) findViewById(R.id.right_yindao);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps on other views are ignored.
		switch (v.getId()) {
		case R.id.left_yindao:
			left.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
			break;
		case R.id.right_yindao:
			right.setVisibility(View.GONE);
			finish();
			break;

		default:
			break;
		}

	}

}
