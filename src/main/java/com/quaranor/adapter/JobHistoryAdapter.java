/*
 * Binds a list of HashMap rows into the job_result_listitem layout, showing the jtzw title, the
 * company name and the update time. The holder stored as the view tag lets recycled rows skip the
 * findViewById lookups.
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
import java.util.HashMap;

public class JobHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items = null;

	public JobHistoryAdapter(Context context, ArrayList items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public HashMap getItemMap(int position) {
		return (HashMap) items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobHistoryHolder holder;
		if (convertView == null) {
			holder = new JobHistoryHolder();
			convertView = inflater.inflate(R.layout.job_result_listitem, null);
			holder.title = (TextView) convertView.findViewById(R.id.zwname);
			holder.company = (TextView) convertView.findViewById(R.id.cname);
			holder.updateTime = (TextView) convertView
					.findViewById(R.id.updatetime);
			convertView.setTag(holder);
		} else {
			holder = (JobHistoryHolder) convertView.getTag();
		}

		HashMap map = (HashMap) items.get(position);

		holder.title.setText((CharSequence) map.get("jtzw"));
		holder.company.setText((CharSequence) map.get("cname"));
		String time;
		// Keeps only the first 10 characters of updatetime; a shorter value makes substring throw
		// IndexOutOfBoundsException, and the catch shows it whole. For example, a 7-character
		// value appears unchanged, while a 19-character one is cut to 10.
		try {
			time = ((String) map.get("updatetime")).substring(0, 10);
		} catch (IndexOutOfBoundsException e) {
			time = (String) map.get("updatetime");
		}
		holder.updateTime.setText(time);
		return convertView;
	}

	private static class JobHistoryHolder {
		TextView title;
		TextView company;
		TextView updateTime;
	}

}
