/*
 * Shows each answer option from the shared list as a one-line label built from "flag" and "text".
 * Rows are recycled through a holder kept in the view's tag. The list is held by reference, so the
 * question loader's updates appear after the activity notifies the adapter.
 */
package com.quaranor.v1_1.ceping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CePingOptionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> items = null;
	
	public CePingOptionAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}
	@Override
	public int getCount() {
		
		// The count comes from the shared list the question loader refills.
		return this.items.size();
	}

	public HashMap<String, String> getMap(int position) {
		
		return this.items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		
		return getMap(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CePingOptionHolder holder =  null;
		if(convertView == null) {
			holder = new CePingOptionHolder();
			// The setting_item layout is inflated once per recycled row; only its name text view
			// is used.
			convertView = this.inflater.inflate(R.layout.setting_item, null);
			holder.labelView = (TextView)convertView.findViewById(R.id.setting_name);
			convertView.setTag(holder);
		} else {
			holder = (CePingOptionHolder)convertView.getTag();
		}
		HashMap<String, String> data = getMap(position);
		// For example, flag "A" with text "Yes" gives "A、Yes". A missing key prints as "null"
		// because both String.valueOf and StringBuilder.append render a null String as "null".
		holder.labelView.setText(new StringBuilder(String.valueOf(data.get("flag"))).append("、").append(data.get("text")).toString());
		return convertView;
	}

	private static class CePingOptionHolder {
		TextView labelView;
	}
}
