/*
 * Binds each map in a caller-supplied list to a job row showing the zwname, cname, updatetime and
 * region values. Rows whose zwid RecordDao reports as recorded with type 1 get a read mark. In
 * PartJobMainActivity the same list is filled by PartJobListLoader, so the adapter shows whatever
 * the loader last wrote and needs notifyDataSetChanged after each change. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.quaranor.v1_1.partjob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.database.RecordDao;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PartJobAdapter extends BaseAdapter {

	private ArrayList items = null;
	private LayoutInflater inflater = null;
	private RecordDao readStore = null;
	
	public PartJobAdapter(Context context,ArrayList arraylist,RecordDao readStore){
		items = arraylist;
		inflater = LayoutInflater.from(context);
		this.readStore = readStore;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	/**
	 * List entries must be maps, since each one is cast to HashMap here.
	 */
	public HashMap getItemMap(int position){
		return (HashMap)items.get(position);
	}
	
	/**
	 * Ids are just positions, so they change whenever the list is cleared or refilled.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		 // Views are looked up only when a row is first inflated; recycled rows reuse the holder
		 // saved in their tag.
		 if(convertView == null){
			 viewHolder = new ViewHolder();
			 convertView = inflater.inflate(R.layout.job_result_listitem,null);
			 viewHolder.titleView = (TextView)convertView.findViewById(R.id.zwname);
			 viewHolder.companyView = (TextView)convertView.findViewById(R.id.cname);
			 viewHolder.timeView = (TextView)convertView.findViewById(R.id.updatetime);
			 viewHolder.regionView = (TextView)convertView.findViewById(R.id.region);
			 viewHolder.readFlagView = (ImageView)convertView.findViewById(R.id.has_read_flag);
			 convertView.setTag(viewHolder);
		 }else{
			 viewHolder = (ViewHolder)convertView.getTag();
		 }
		 
		 //获取HashMap的数据
		 HashMap iterator = getItemMap(position);
		 viewHolder.titleView.setText((CharSequence)iterator.get("zwname"));
		 viewHolder.companyView.setText((CharSequence)iterator.get("cname"));
		 viewHolder.timeView.setText((CharSequence)iterator.get("updatetime"));
		 viewHolder.regionView.setText((CharSequence)iterator.get("region"));
		 
		 // readStore is queried on every bind, with record type 1, the same type the activity uses
		 // when it inserts a read record.
		 boolean hasExist = readStore.exists((String)iterator.get("zwid"), 1);
		 if(hasExist){
			viewHolder.readFlagView.setImageResource(R.drawable.has_read);
			viewHolder.readFlagView.setVisibility(View.VISIBLE);
		 }else {
			 // Resource 0 clears the image, so a recycled row that showed the read mark loses it.
			 viewHolder.readFlagView.setImageResource(0);
		 }
		return convertView;
	}
	
	private static class ViewHolder{
		TextView titleView;
		TextView companyView;
		TextView timeView;
		TextView regionView;
		ImageView readFlagView;
	}

}
