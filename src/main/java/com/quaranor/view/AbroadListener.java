/*
 * Keeps the work form's "isforeign" entry in step with a two-button radio group: the first button
 * stores "0" and the second stores "1".
 */
package com.quaranor.view;

import android.widget.RadioGroup;

import com.quaranor.job1001.R;

class AbroadListener implements RadioGroup.OnCheckedChangeListener{

	final WorkExpForm form;

	AbroadListener(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		  switch(checkedId)
			{
			  case R.id.radio_button0:
				  form.workExpData.put("isforeign","0");
				  break;
			  case R.id.radio_button1:
				  form.workExpData.put("isforeign","1");
				  break;
			}
	}

}
