/*
 * Binds mail maps to the job_result_listitem layout as sender, date and status. The status is red
 * unless it equals one fixed status string; both colours are read from resources once in the
 * constructor. In mode 0 the bound item's sdate is rewritten before display.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MailListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;

	private int normalColor = 0;
	private int redColor = 0;
	private int mode = -1;

	public MailListAdapter(Context context, ArrayList items, int mode) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.mode = mode;
		normalColor = context.getResources().getColor(R.color.light_gray);
		redColor = context.getResources().getColor(R.color.red);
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
		MailListHolder holder;
		if (convertView == null) {
			holder = new MailListHolder();
			convertView = inflater.inflate(R.layout.job_result_listitem, null);
			holder.sender = (TextView) convertView.findViewById(R.id.zwname);
			holder.date = (TextView) convertView.findViewById(R.id.cname);
			holder.status = (TextView) convertView.findViewById(R.id.updatetime);
			convertView.setTag(holder);
		} else {
			holder = (MailListHolder) convertView.getTag();
		}
		HashMap map = (HashMap) items.get(position);
		
		String sender = (String) map.get("sendname");
		
		holder.sender.setText(sender);
		String status = (String) map.get("newmail");
		holder.status.setText(status);
		// An empty or missing status counts as not matching, so it is shown in red as well.
		if (TextUtils.isEmpty(status) || !status.equals("已阅")) {
			holder.status.setTextColor(redColor);
		} else {
			holder.status.setTextColor(normalColor);
		}
		
		// Mode 0: the date is rewritten in the item itself with a "sent" prefix
		if(mode == 0){
			// sdate must be present and at least two characters long. The prefix added is itself
			// two characters, so a second bind of the same row drops it and adds it back: "abcdef"
			// becomes prefix+"cdef" and stays that way on later binds.
			String writtenDate = (String)map.get("sdate");
			map.put("sdate", "发送"+writtenDate.substring(2));
		}
		
		holder.date.setText((CharSequence) map.get("sdate"));

		return convertView;
	}

	private static class MailListHolder {
		TextView sender;
		TextView date;
		TextView status;
	}

}
