/*
 * Binds a list of HashMap rows to two row layouts, chosen by position, so the list view recycles
 * the comment row and the reply rows separately. Every row map must hold update_datetime with at
 * least ten characters, because both branches cut it with substring(0, 10).
 */
package com.quaranor.job1001.qkcomm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaranor.cache.NumberParser;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row 0 is the comment (qpcomm_listitem), the other rows are its replies (qpreply_listitem).
 */
public class ReplyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The adapter reads this list in place and does not copy it. Loaders and callbacks that change
	 * it must call notifyDataSetChanged.
	 */
	private ArrayList items;

	public ReplyListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, so ids shift when a new reply is inserted at index 1.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep a recycled reply view from being handed to position 0, and the
		// reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first position is type 0. For example, positions 0, 1 and 2 give types 0, 1 and
		// 1.
		return position == 0 ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap map = (HashMap) items.get(position);
		// Position 0 must hold the comment map with score, person_name, update_datetime, title,
		// good and bad. A score that does not parse shows zero stars. A null person_name shows as
		// "null说:", because String.valueOf turns null into that text.
		if (position == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.qpcomm_listitem, null);
				// The comm_reply view is hidden once, when the row is inflated. A recycled comment
				// row keeps that state, so the line does not need to repeat.
				convertView.findViewById(R.id.comm_reply).setVisibility(View.GONE);
			}
			((RatingBar) convertView.findViewById(R.id.comm_score_desc)).setRating(
					NumberParser.parseFloatOrDefault((String) map.get("score"), 0.0F));
			((TextView) convertView.findViewById(R.id.comm_user)).setText(
					String.valueOf((String) map.get("person_name")) + "说:");
			((TextView) convertView.findViewById(R.id.comm_time)).setText(
					"点评时间:" + ((String) map.get("update_datetime")).substring(0, 10));
			((TextView) convertView.findViewById(R.id.comm_title_desc)).setText((CharSequence) map.get("title"));
			((TextView) convertView.findViewById(R.id.comm_good_desc)).setText((CharSequence) map.get("good"));
			((TextView) convertView.findViewById(R.id.comm_bad_desc)).setText((CharSequence) map.get("bad"));
			return convertView;
		}
		if (convertView == null) {
			// Reply rows show the name without the 说: suffix used on the comment row.
			convertView = inflater.inflate(R.layout.qpreply_listitem, null);
		}
		((TextView) convertView.findViewById(R.id.comm_user)).setText((CharSequence) map.get("person_name"));
		// 只要年月日
		((TextView) convertView.findViewById(R.id.comm_time)).setText(
				((String) map.get("update_datetime")).substring(0, 10));
		((TextView) convertView.findViewById(R.id.comm_content)).setText((CharSequence) map.get("content"));
		return convertView;
	}
}
