/*
 * Handles a tap on a row's left cell. It reads the Integer position from the view tag, takes the
 * first company of that Pair and opens that company's details through the adapter.
 */
package com.quaranor.adapter;

import android.view.View;

import com.quaranor.data.Company;
import com.quaranor.data.Pair;

class CompanyLeftClickListener implements View.OnClickListener {
	final CompanyAdapter adapter;

	CompanyLeftClickListener(CompanyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		Pair pair = (Pair) adapter.companies.get(position);
		Company company = pair.getFirst();
		adapter.openCompanyDesc(company.getId(), company.getName());
	}
}
