/*
 * Lists job result maps in the job_result_listitem2 layout and marks rows already read. Each bind
 * passes the row's id to WebInfoDao.hasWebInfo, then either greys the title and shows the has_read
 * badge, or uses black text and no badge. The DAO is queried in every getView call, so each row
 * shown while scrolling costs one lookup.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.database.WebInfoDao;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JobResultAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private WebInfoDao readStore;

	public JobResultAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.readStore = new WebInfoDao(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobResultHolder holder;
		if (convertView == null) {
			holder = new JobResultHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.job_result_listitem2, null);
			holder.title = (TextView) convertView.findViewById(R.id.zwname);
			holder.company = (TextView) convertView.findViewById(R.id.cname);
			holder.updateTime = (TextView) convertView
					.findViewById(R.id.updatetime);
			holder.readFlag = (ImageView) convertView
					.findViewById(R.id.has_read_flag);
			convertView.setTag(holder);
		} else {
			holder = (JobResultHolder) convertView.getTag();
		}

		HashMap map = (HashMap) items.get(position);
		holder.title.setText((CharSequence) map.get("Title"));
		// The views show other fields than their names say: the company view holds Addtime and the
		// updateTime view holds clicks.
		holder.company.setText((CharSequence) map.get("Addtime"));
		holder.updateTime.setText((CharSequence) map.get("clicks"));
		String id = (String) map.get("id");
		if (readStore.hasWebInfo(id)) {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.gray_gray));
			holder.readFlag
					.setBackgroundResource(R.drawable.has_read);
		} else {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.gray_black));
			// Resource 0 removes the badge, so a view recycled from a read row does not keep it.
			holder.readFlag.setBackgroundResource(0);
		}
		return convertView;
	}

	class JobResultHolder {
		TextView title;
		TextView company;
		TextView updateTime;
		ImageView readFlag;
	}

}
