/*
 * Binds the shared list of test maps to rows showing "title" and the "cnt" value formatted into
 * be_test_cnt. When "img" is non-blank, it hands that value to imageLoader.a along with the icon
 * view and a drawable resource. Rows are recycled through a holder kept in each view's tag. The
 * list is held by reference, so the owner's changes show once the adapter is notified.
 */
package com.quaranor.v1_1.ceping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.a.a.b.d;

import java.util.ArrayList;
import java.util.HashMap;

public class CePingListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private d imageLoader;
	private ArrayList<HashMap<String, String>> items = null;
	
	public CePingListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = list;
		this.imageLoader = d.a(context);
	}
	@Override
	public int getCount() {
		
		// Reads the shared list directly, so the count follows whatever the loader has added so
		// far.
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
		
		// The id is just the position; rows have no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CePingListHolder holder =  null;
		// Each row is inflated once and its child views are cached in the holder, so later binds
		// skip findViewById.
		if(convertView == null) {
			holder = new CePingListHolder();
			convertView = this.inflater.inflate(R.layout.profess_power_listitem, null);
			holder.iconView = (ImageView)convertView.findViewById(R.id.profess_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.qkname);
			holder.titleView = (TextView)convertView.findViewById(R.id.qkid);
			
			convertView.setTag(holder);
		} else {
			holder = (CePingListHolder)convertView.getTag();
		}
		HashMap<String, String> data = getMap(position);
		holder.titleView.setText(data.get("title"));
		// The text size is set on every bind, so recycled rows also get 17.
		holder.titleView.setTextSize(17);
		holder.nameView.setText(context.getString(R.string.be_test_cnt, data.get("cnt")));
		// For a blank "img" no call is made, and the icon view keeps whatever it showed before.
		if(!StringUtil.isBlank(data.get("img"))) {
			this.imageLoader.a(this, holder.iconView, data.get("img"), R.drawable.my_school);
		}
		return convertView;
	}

	private static class CePingListHolder {
		ImageView iconView;
		TextView nameView;
		TextView titleView;
	}
}
