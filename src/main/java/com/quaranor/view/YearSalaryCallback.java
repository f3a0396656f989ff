/*
 * Stores the picked year salary under "salaryyear" with ".00" appended and shows it with the unit
 * suffix.
 */
package com.quaranor.view;

import android.text.TextUtils;

import com.quaranor.tabs.VarargsCallback;

class YearSalaryCallback implements VarargsCallback{

	final WorkExpForm form;

	YearSalaryCallback(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		// An empty code stores "0.00", which fillForm later treats as no value. Otherwise params
		// "8","8" show "8.00万元" and store "8.00".
		if(TextUtils.isEmpty(params[1])){//无选择
			form.yearSalaryText.setText(params[0]);
			form.workExpData.put("salaryyear", "0.00");
		}else{
			form.yearSalaryText.setText(params[0]+".00万元");
			form.workExpData.put("salaryyear", params[1]+".00");
		}

	}

}
