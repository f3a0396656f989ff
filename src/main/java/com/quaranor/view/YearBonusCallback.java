/*
 * Stores the picked year bonus with ".00" appended and shows it with the unit suffix.
 */
package com.quaranor.view;

import android.text.TextUtils;

import com.quaranor.tabs.VarargsCallback;

class YearBonusCallback implements VarargsCallback{

	final WorkExpForm form;

	YearBonusCallback(WorkExpForm form) {
		this.form = form;
	}

	@Override
	public void dispatch(String... params) {
		form.workExpData.put("yearbonus", params[1]+".00");
		// An empty code means nothing was chosen, so the label is shown as-is and "0.00" is
		// stored. Otherwise params "5","5" show "5.00万元" and store "5.00".
		if(TextUtils.isEmpty(params[1])){//无选择
			form.yearBonusText.setText(params[0]);
			form.workExpData.put("yearbonus", "0.00");
		}else{
			form.yearBonusText.setText(params[0]+".00万元");
			form.workExpData.put("yearbonus", params[1]+".00");
		}

	}

}
