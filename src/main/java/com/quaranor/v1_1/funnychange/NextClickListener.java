/*
 * Next button handler. Once validateInput passes, it opens the answer screen with the salary text,
 * region id and region name under the extra keys FunnyChangeAnswer reads.
 */
package com.quaranor.v1_1.funnychange;

import android.content.Intent;
import android.view.View;

class NextClickListener implements View.OnClickListener {

	final FunnyChangeActivity activity;

	NextClickListener(FunnyChangeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {

		if (activity.validateInput()) {
			Intent intent = new Intent(activity, FunnyChangeAnswer.class);
			intent.putExtra("salary_values",
					activity.salaryInput.getEditableText().toString());
			intent.putExtra("salary_regionId", activity.regionId);
			intent.putExtra("salary_regionName", activity.regionView.getText());
			activity.startActivity(intent);
		}
	}
}
