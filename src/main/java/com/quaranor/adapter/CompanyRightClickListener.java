/*
 * Handles a tap on a row's right cell. It reads the Integer position from the view tag, takes the
 * second company of that Pair and opens its details; getView disables this cell when that company
 * is null.
 */
package com.quaranor.adapter;

import android.view.View;

import com.quaranor.data.Company;
import com.quaranor.data.Pair;

class CompanyRightClickListener implements View.OnClickListener {
	final CompanyAdapter adapter;

	CompanyRightClickListener(CompanyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		Pair pair = (Pair) adapter.companies.get(position);
		Company company = pair.getSecond();
		adapter.openCompanyDesc(company.getId(), company.getName());
	}

}
