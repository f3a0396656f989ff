/*
 * Applies the loaded job state: it hides the loading view, then checks one of three radio buttons
 * and stores the state in the user session, or shows a failure toast.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.cache.NumberParser;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.ResultCallback;

class PersonStateLoadCallback implements ResultCallback {
	final StateActivity activity;

	PersonStateLoadCallback(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSucceed, Object object) {
		activity.loadingView.setVisibility(View.GONE);
		if (isSucceed) {
			String personState = (String) object;
			// Example: "1" checks the first button, "2" the second, and any other value, null
			// included, the third.
			if ("1".equalsIgnoreCase(personState)) {
				activity.radioButtons[0].setChecked(true);
			} else if ("2".equalsIgnoreCase(personState)) {
				activity.radioButtons[1].setChecked(true);
			} else {
				activity.radioButtons[2].setChecked(true);
			}
			// The default 3 is passed for text that cannot be read as a number, matching the third
			// button.
			activity.userSession.setJobStatus(NumberParser.parseIntOrDefault(personState, 3));
		} else {
			ToastUtil.show(activity, R.string.person_state_failed);
		}
	}
}
