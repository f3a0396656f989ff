/*
 * Binds job rows held as HashMaps to one of two layouts, chosen by the constructor's type. Type
 * 4097 rows get a check box whose state lives under the map's "checked" key and is counted by
 * SearchCheckListener. They also get a title color from ApplyedJobDao and a favorite flag from
 * JobFavorDao. All types show "zwname", "cname", "updatetime" and "region" from the map.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.database.ApplyedJobDao;
import com.quaranor.database.JobFavorDao;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultAdapter extends BaseAdapter {
	private ArrayList results;
	Context context;
	private LayoutInflater inflater;
	private int type = 0;
	/**
	 * SearchCheckListener writes this count; setCheckedCount lets the caller reset it, for example
	 * to 0 after clearing the selection.
	 */
	public int checkedCount = 0;
	private ApplyedJobDao applyStore;
	private JobFavorDao favorStore;
	/**
	 * The zwid given at construction, passed with each row's zwid to isApplied.
	 */
	private String currentZwid;
	private boolean hideArrow;

	public void setCheckedCount(int count) {
		checkedCount = count;
	}

	public SearchResultAdapter(Context context, ArrayList results, int type,
			String zwid) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.results = results;
		this.type = type;
		this.applyStore = new ApplyedJobDao(context);
		this.currentZwid = zwid;
		this.favorStore = new JobFavorDao(context);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	public HashMap getItemMap(int position) {
		return (HashMap) results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultHolder holder;

		if (convertView == null) {
			holder = new SearchResultHolder();
			// type 4097 is the search result list
			if (type == 4097) {
				convertView = inflater.inflate(R.layout.job_result_listitem,
						null);
			} else {
				convertView = inflater.inflate(R.layout.favor_listitem, null);
			}

			// The two layouts use different view ids. flagExtras and readFlag are looked up only
			// for type 4097, and only the type 4097 branch below uses them.
			if (type == 4097) {
				holder.arrow = (ImageView) convertView
						.findViewById(R.id.right_arrow);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_result_item);
				holder.title = (TextView) convertView
						.findViewById(R.id.zwname);
				holder.company = (TextView) convertView
						.findViewById(R.id.cname);
				holder.time = (TextView) convertView
						.findViewById(R.id.updatetime);
				holder.region = (TextView) convertView
						.findViewById(R.id.region);
				holder.flagExtras = convertView.findViewById(R.id.flag_extras);
				holder.readFlag = (ImageView) convertView
						.findViewById(R.id.has_read_flag);
			} else {
				System.out.println("NOT_TYPE_SEARCH====>");
				holder.arrow = (ImageView) convertView
						.findViewById(R.id.right_arrow);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_result_item);
				holder.title = (TextView) convertView
						.findViewById(R.id.apply_zwname);

				holder.company = (TextView) convertView
						.findViewById(R.id.apply_cname);
				holder.time = (TextView) convertView
						.findViewById(R.id.apply_time);
				holder.region = (TextView) convertView
						.findViewById(R.id.apply_region);
			}
			convertView.setTag(holder);
		} else {
			holder = (SearchResultHolder) convertView.getTag();
		}

		HashMap item = (HashMap) results.get(position);

		// A new listener bound to the current row's map replaces the recycled one before
		// setChecked runs. A later tap therefore updates this row's map and not the row the view
		// showed before.
		if (type == 4097)
			holder.checkBox.setOnCheckedChangeListener(new SearchCheckListener(
					this, item));

		if (type == 4097) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.company.setTextColor(context.getResources().getColor(
					R.color.job_detail_list_zwname_selected));

			// A null "checked" entry or the string "false" leaves the box unchecked, and any other
			// string checks it. The listener ignores this setChecked because the box is not
			// pressed.
			if (item.get("checked") != null
					&& !((String) item.get("checked")).equals("false"))
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);

			// The title takes the selected color when isApplied returns true for the row's zwid
			// and currentZwid, and the unselected color otherwise.
			if (applyStore.isApplied((String) item.get("zwid"), currentZwid))
				holder.title.setTextColor(context.getResources().getColor(
						R.color.job_detail_list_zwname_selected));
			else
				holder.title.setTextColor(context.getResources().getColor(
						R.color.job_detail_list_zwname_no_selected));
			if (favorStore.isFavorite((String) item.get("zwid"))) {
				holder.readFlag.setVisibility(View.VISIBLE);
			} else {
				holder.readFlag.setVisibility(View.GONE);
			}
		}
		// hideArrow starts false, so the arrow shows unless that field is true.
		if(hideArrow){
			holder.arrow.setVisibility(View.GONE);
		}else{
			holder.arrow.setVisibility(View.VISIBLE);
		}
		holder.title.setText((CharSequence) item.get("zwname"));
		holder.company.setText((CharSequence) item.get("cname"));
		holder.time.setText((CharSequence) item.get("updatetime"));
		holder.region.setText((CharSequence) item.get("region"));

		return convertView;
	}

	class SearchResultHolder {
		CheckBox checkBox;
		TextView title;
		TextView company;
		TextView time;
		TextView region;
		ImageView arrow;
		View flagExtras;
		ImageView readFlag;
	}

}
