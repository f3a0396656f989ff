/*
 * Callback that stores a picked value in the owner's eduData under "zye" and shows it in
 * majorTypeView.
 */
package com.quaranor.view;

import com.quaranor.cache.StringUtil;
import com.quaranor.tabs.VarargsCallback;

/**
 * 选完专业类型后设置数据的callback
 *
 */
class BalanceCallback implements VarargsCallback {
	final EducationEditView owner;
	BalanceCallback(EducationEditView owner) {
		this.owner = owner;
	}
	
	@Override
	public void dispatch(String... params) {
		// params[1] decides what is stored (blank stores an empty string), yet the label shows
		// params[0] either way.
		if (StringUtil.isBlank(params[1])) {
		    owner.eduData.put("zye", "");
		} else {
		    owner.eduData.put("zye", params[0]);
		}
		owner.majorTypeView.setText(params[0]);
	}
};
