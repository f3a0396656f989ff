/*
 * Writes the code for the company radio group into workExpData under "companykj": the first button
 * gives "1", the second gives "0", the same coding collectData uses.
 */
package com.quaranor.view;

import android.widget.RadioGroup;

import com.quaranor.job1001.R;

class CompanyKindListener implements RadioGroup.OnCheckedChangeListener{

	final WorkExpForm form;

	CompanyKindListener(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId)
		{
			case R.id.radio_button0:
				form.workExpData.put("companykj","1");
				break;
			case R.id.radio_button1:
				form.workExpData.put("companykj","0");
				break;
		}
	}

}
