/*
 * Shows navigation rows from three parallel lists of resource IDs: iconIds gives each row's
 * background drawable, and keywordIds and titleIds give its two strings. The count comes from
 * iconIds alone, so the other two lists must be at least as long.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;

import java.util.ArrayList;

public class NavigationAdapter extends BaseAdapter {

	private ArrayList iconIds;
	private ArrayList keywordIds;
	private ArrayList titleIds;
	private LayoutInflater inflater;

	public NavigationAdapter(ArrayList iconIds, ArrayList keywordIds,
			ArrayList titleIds, Context context) {

		this.iconIds = iconIds;
		this.keywordIds = keywordIds;
		this.titleIds = titleIds;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.iconIds.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the background drawable ID, not a row object.
		return iconIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavigationHolder holder;
		if (convertView == null) {
			holder = new NavigationHolder();
			convertView = inflater.inflate(R.layout.job_navagation_item_layout,
					null);
			holder.keyword = (TextView) convertView.findViewById(R.id.keyword);
			holder.title = (TextView) convertView.findViewById(R.id.title);

			convertView.setTag(holder);
		} else {
			holder = (NavigationHolder) convertView.getTag();
		}

		convertView
				.setBackgroundResource(((Integer) this.iconIds.get(position)));
		// Unboxing the Integer selects TextView.setText(int), which loads the string resource with
		// that ID rather than printing the number.
		holder.keyword.setText(((Integer) keywordIds.get(position)));
		holder.title.setText(((Integer) titleIds.get(position)));
		return convertView;
	}

	class NavigationHolder {
		TextView keyword;
		TextView title;
	}

}
