/*
 * Writes the salary radio group's code into workExpData under "salaryKj": the first button gives
 * "1", the second gives "0", matching collectData.
 */
package com.quaranor.view;

import android.widget.RadioGroup;

import com.quaranor.job1001.R;

class SalaryKindListener implements RadioGroup.OnCheckedChangeListener{

	final WorkExpForm form;

	SalaryKindListener(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId)
			{
			  case R.id.radio_button0:
				  form.workExpData.put("salaryKj","1");
				  break;
			  case R.id.radio_button1:
				  form.workExpData.put("salaryKj","0");
				  break;
			}
	}

}
