/*
 * List adapter for HashMap rows, each showing a thumbnail, a formatted date, an issue label and a
 * title. getView recycles rows through a view holder, loads the "thum" URL through the com.a.a.b.d
 * loader and tags the delete button with the row position so ProfessDeleteClickListener can report
 * it. The editable flag switches every row between a delete button and an arrow. setEditable does
 * not notify, so visible rows change only when they are bound again.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ProfessPowerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Guards size reads and change notifications; getItem, getItemMap and getView read items
	 * without it.
	 */
	private final Object lock = new Object();
	private Context	context;
	private boolean editable = false;
	/**
	 * Package-private so ProfessDeleteClickListener can read it; it may be null, and then clicks
	 * are ignored.
	 */
	ResultCallback listener;
	private com.a.a.b.d imageLoader;
	

	public ProfessPowerAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		imageLoader = com.a.a.b.d.a(context);
		this.context = context;
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}
	
	public int getCount() {
		synchronized(lock) {
			return items.size();
		}
	}
	
	public Object getItem(int position) {
		return getItemMap(position);
	}
	
	public HashMap getItemMap(int position) {
		return (HashMap) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfessViewHolder holder;

		if (convertView == null) {
			holder = new ProfessViewHolder();
			convertView = inflater.inflate(R.layout.profess_power_listitem, null);

			holder.iconView = (ImageView) convertView.findViewById(R.id.profess_icon);
			holder.timeView = (TextView) convertView.findViewById(R.id.updatetime);
			holder.idView = (TextView) convertView.findViewById(R.id.qkid);
			holder.nameView = (TextView) convertView.findViewById(R.id.qkname);
			holder.deleteButton = (Button) convertView.findViewById(R.id.delectBtn);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.rightAllow);
			// The listener is attached once per inflated row and reads the position from the tag,
			// so it stays correct when the row is recycled.
			holder.deleteButton.setOnClickListener(new ProfessDeleteClickListener(this));
			convertView.setTag(holder);

		} else {
			holder = (ProfessViewHolder) convertView.getTag();
		}
		
		HashMap item = (HashMap)items.get(position);		
		// Re-set on every bind, because a recycled row still carries its old position.
		holder.deleteButton.setTag(position);
		
		holder.timeView.setText(formatDate((String) item.get("idate")));
		// Wraps the qikan value as 第…期, so "12" shows as 第12期.
		holder.idView.setText("第"+(String) item.get("qikan")+"期");
		holder.nameView.setText(((CharSequence) item.get("title")));			
		String icon_url = (String) item.get("thum");
		imageLoader.a(this, holder.iconView, icon_url, R.drawable.my_school);
		
		// Both visibilities are set on every bind, because a recycled row keeps the state of its
		// previous mode.
		if (editable) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	private String formatDate(String datestring) {
		Date date = DateUtil.parseDate(datestring);
		StringBuffer theDate = new StringBuffer();
		// Date.getYear counts from 1900 and getMonth from 0, so getYear 120 with getMonth 0 gives
		// 2020年1月.
		theDate.append((date.getYear() + 1900) + "年").append((date.getMonth() + 1) + "月").append(date.getDate() + "日");
		return theDate.toString();
	}
	
	@Override
	public void notifyDataSetChanged() {
		synchronized (lock) {
			super.notifyDataSetChanged();
		}
	}
	
	private static class ProfessViewHolder {
		Button deleteButton;
		ImageView iconView;
		ImageView arrowView;

		TextView idView;
		TextView nameView;
		TextView timeView;

	}	
	
	
}
