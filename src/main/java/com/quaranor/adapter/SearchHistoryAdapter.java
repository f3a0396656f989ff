/*
 * Turns each row of a search-history cursor into one summary line plus a result count. newView
 * inflates the row and stores a SearchHistoryHolder in its tag, and bindView reads that holder
 * back. The summary is built from the keyword and its key type, then each filter whose id column
 * is non-empty, then the map range for search types 1 and 3.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.cache.NumberParser;

public class SearchHistoryAdapter extends CursorAdapter {
	private LayoutInflater inflater;
	private String officeKey = null;
	private String companyKey = null;
	private String fullTextKey = null;

	public SearchHistoryAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		inflater = LayoutInflater.from(context);
		// The three key labels are read from resources once, here, and bindView appends them after
		// the keyword.
		officeKey = context.getString(R.string.office_key);
		companyKey = context.getString(R.string.company_key);
		fullTextKey = context.getString(R.string.quanwen_key);
	}

	@Override
	public View newView(Context paramContext, Cursor paramCursor,
			ViewGroup paramViewGroup) {
		View localView = this.inflater.inflate(R.layout.search_history_listitem,
				null);
		SearchHistoryHolder localSearchHistoryHolder = new SearchHistoryHolder();
		localSearchHistoryHolder.keywordView = ((TextView) localView
				.findViewById(R.id.history_content));
		localSearchHistoryHolder.sumView = ((TextView) localView
				.findViewById(R.id.history_sums));
		localView.setTag(localSearchHistoryHolder);
		return localView;
	}

	@Override
	public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
		SearchHistoryHolder holder = (SearchHistoryHolder) paramView.getTag();
		StringBuilder builder = new StringBuilder();
		String keywords = paramCursor
				.getString(paramCursor.getColumnIndex("keywords"));
		if (!TextUtils.isEmpty(keywords)) {
			// Every part starts with "+", and the leading one is cut off when the text is set.
			builder.append("+");
			builder.append(keywords);
			// keytype is read only when keywords is non-empty, with 3 passed as the default. 3, 2
			// and 1 append the full-text, company and office label in parentheses; other values
			// append nothing.
			int keyType = NumberParser.parseIntOrDefault(paramCursor
					.getString(paramCursor.getColumnIndex("keytype")), 3);
			switch (keyType) {
			default:
				break;
			case 3:
				builder.append("(").append(fullTextKey).append(")");
				break;
			case 2:
				builder.append("(").append(companyKey).append(")");
				break;
			case 1:
				builder.append("(").append(officeKey).append(")");
				break;
			}
		}
		// Each filter is tested on its id column but shown through its name column, so zwid pairs
		// with zwname and fbtime pairs with fbname.
		if (!TextUtils.isEmpty(paramCursor.getString(paramCursor.getColumnIndex("zwid")))) {
			builder.append("+").append(paramCursor.getString(paramCursor
					.getColumnIndex("zwname")));
		}
		if (!TextUtils.isEmpty(paramCursor.getString(paramCursor.getColumnIndex("regionid")))) {
			builder.append("+").append(paramCursor.getString(paramCursor
					.getColumnIndex("regionname")));
		}
		if (!TextUtils.isEmpty(paramCursor.getString(paramCursor.getColumnIndex("hyid")))) {
			builder.append("+").append(paramCursor.getString(paramCursor
					.getColumnIndex("hyname")));
		}
		if (!TextUtils.isEmpty(paramCursor.getString(paramCursor.getColumnIndex("fbtime")))) {
			builder.append("+").append(paramCursor.getString(paramCursor
					.getColumnIndex("fbname")));
		}
		if (!TextUtils.isEmpty(paramCursor.getString(paramCursor.getColumnIndex("zyid")))) {
			builder.append("+").append(paramCursor.getString(paramCursor
					.getColumnIndex("zyname")));
		}
		int seachType = paramCursor.getInt(paramCursor.getColumnIndex("seachtype"));
		if ((seachType == 1) || (seachType == 3)) {
			builder.append("+").append(paramCursor.getString(paramCursor
					.getColumnIndex("maprange"))).append("公里范围");
		}
		// With no parts, the full-text label is shown. Otherwise substring(1) drops the first "+":
		// keyword "java" with key type 2 and one region "X" shows java(company label)+X.
		if (builder.length() == 0)
			holder.keywordView.setText(R.string.quanwen_key);
		else {
			holder.keywordView.setText(builder.toString().substring(1));
		}
		holder.sumView.setText("约 "
				+ paramCursor.getInt(paramCursor.getColumnIndex("result")) + " 条");
	}

	private static class SearchHistoryHolder {
		TextView keywordView;
		TextView sumView;
	}
}
