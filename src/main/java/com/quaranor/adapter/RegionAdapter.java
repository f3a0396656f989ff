/*
 * Adapter that shows each Reminder's content as one region_item row. updateRegions replaces the
 * entries in place: it clears the list passed to the constructor, copies in the new entries and
 * notifies the view.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.data.Reminder;
import com.quaranor.job1001.R;

import java.util.ArrayList;

public class RegionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList regions;
	
	public RegionAdapter(Context context,ArrayList regions){
		this.inflater=LayoutInflater.from(context);
		this.regions=regions;
	}
	
	/**
	 * It clears before copying, so passing the adapter's own list leaves it empty; the caller's
	 * constructor list is changed too.
	 */
	public void updateRegions(ArrayList regions){
		this.regions.clear();
		this.regions.addAll(regions);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}
	
	public Reminder getRegion(int position){
		return (Reminder) regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        RegionViewHolder holder;
		
		if (convertView == null) {
			holder = new RegionViewHolder();
			convertView = inflater.inflate(R.layout.region_item, null);
			holder.nameView= (TextView) convertView.findViewById(R.id.regionname);
			convertView.setTag(holder);
		} else {
			holder = (RegionViewHolder) convertView.getTag();
		}
		// Every entry must be a Reminder, the same cast that getRegion uses.
		Reminder item = (Reminder)regions.get(position);
		holder.nameView.setText(item.getContent());
		
		return convertView;
	}
	private static class RegionViewHolder {
		TextView nameView;
	}
}
