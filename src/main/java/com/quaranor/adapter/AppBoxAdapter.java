/*
 * Binds a list of HashMap rows to appbox_listitem views, and keeps each row's views in an
 * AppBoxHolder stored in the view's tag so recycled rows skip the lookups. Each map supplies an
 * Integer drawable id under "appicon" and a String under "apptitle". Only the last row reads the
 * "hasNewVersion" preference to decide on its badge, and every other row hides the badge.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppBoxAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList apps;

	public AppBoxAdapter(Context context, ArrayList list) {
		setApps(list);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list becomes an empty list, so getCount returns 0 instead of failing. A non-null list
	 * is kept by reference, so this adapter sees any change the caller later makes to it.
	 */
	private void setApps(ArrayList list) {
		if (list != null) {
			apps = list;
		} else {
			apps = new ArrayList();
		}
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap item = (HashMap) apps.get(position);
		AppBoxHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appbox_listitem, null);
			holder = new AppBoxHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.title = (TextView) convertView.findViewById(R.id.showapp);
			holder.newFlag = (ImageView) convertView.findViewById(R.id.flag);
			convertView.setTag(holder);
		} else {
			holder = (AppBoxHolder) convertView.getTag();
		}

		// Example: with 5 apps, only position 4 reads the preference. When it is true the badge
		// gets the new_msg_two background; otherwise it is set to GONE.
		if (position == (apps.size() - 1)) {
			if (PrefUtil.getBoolean(context, "hasNewVersion", false)) {
				holder.newFlag.setBackgroundResource(R.drawable.new_msg_two);
			} else {
				holder.newFlag.setVisibility(View.GONE);
			}
		} else {
			holder.newFlag.setVisibility(View.GONE);
		}

		holder.icon.setImageResource(((Integer) item.get("appicon")).intValue());

		holder.title.setText((String) item.get("apptitle"));

		return convertView;
	}

	private class AppBoxHolder {
		ImageView newFlag;
		ImageView icon;
		TextView title;
	}
}
