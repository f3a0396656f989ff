/*
 * Keeps the state screen's three radio buttons in step with the selection: it records the chosen
 * index 0 to 2 in selectedIndex and shows a check drawable to the right of the chosen button only.
 */
package com.quaranor.job1001;

import android.widget.RadioGroup;

class StateCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
	final StateActivity activity;

	StateCheckChangeListener(StateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Gap in pixels between a button's text and its check drawable.
		int padding = 20;
		// An id other than the three state buttons leaves the index and drawables unchanged.
		switch (checkedId) {
		case R.id.stateOne: {
			activity.selectedIndex = 0;
			// This overload takes resource ids, with 0 meaning no drawable, so only the right slot
			// gets the check mark.
			activity.radioButtons[0].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_choosen, 0);
			activity.radioButtons[0].setCompoundDrawablePadding(padding);
			// Clearing the other two buttons keeps a single check mark visible; for example,
			// picking stateTwo sets index 1 and clears buttons 0 and 2.
			activity.radioButtons[1].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			activity.radioButtons[2].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			break;
		}
		case R.id.stateTwo: {
			activity.selectedIndex = 1;
			activity.radioButtons[1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_choosen, 0);
			activity.radioButtons[1].setCompoundDrawablePadding(padding);
			activity.radioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			activity.radioButtons[2].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			break;
		}
		case R.id.stateThree:
			activity.selectedIndex = 2;
			activity.radioButtons[2].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_choosen, 0);
			activity.radioButtons[2].setCompoundDrawablePadding(padding);
			activity.radioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			activity.radioButtons[1].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			break;
		}
	}
}
