/*
 * Only user presses count, so getView's own setChecked calls leave the total alone. Checking adds
 * one to checkedCount and stores "true" in the row map, with a warning from 11 on while still
 * keeping the check. Unchecking subtracts one and stores "false".
 */
package com.quaranor.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.quaranor.job1001.R;

import java.util.HashMap;

class SearchCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final HashMap itemMap;
	final SearchResultAdapter adapter;

	SearchCheckListener(SearchResultAdapter adapter, HashMap itemMap) {
		this.adapter = adapter;
		this.itemMap = itemMap;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.isPressed()) {
			if (isChecked) {
				adapter.checkedCount++;
				if (adapter.checkedCount >= 11) {
					Toast.makeText(adapter.context,
							R.string.zw_selcted_limit_alert, 3000)
							.show();
				}
				itemMap.put("checked", "true");
			} else {
				adapter.checkedCount--;
				itemMap.put("checked", "false");
			}
		}
	}

}
