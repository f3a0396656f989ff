/*
 * List adapter for exchange results. Each item is a map with "detail", "type" and "pic". getView
 * splits the detail into its leading number and the rest, and reuses row views through an
 * ItemViewHolder tag.
 */
package com.quaranor.v1_1.funnychange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FunnyChangeAdapter extends BaseAdapter {
	private ArrayList items = null;
	private LayoutInflater inflater = null;
	/* Image loader */
	private com.a.a.b.d imageLoader = null;

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	public FunnyChangeAdapter(Context context, ArrayList item) {
		inflater = LayoutInflater.from(context);
		items = item;
		imageLoader = com.a.a.b.d.a(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public HashMap getItemMap(int position) {
		return (HashMap) items.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		HashMap map;

		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.funny_changed_listitem, null);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.change_obj_pic);
			holder.changeTitle = (TextView) convertView
					.findViewById(R.id.change_type);
			holder.changeInfo = (TextView) convertView
					.findViewById(R.id.change_value);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		map = (HashMap) items.get(position);
		String detail = (String) map.get("detail");
		// Example: detail "12.5kg" gives index 4, so the value text is "12.5" and the title is
		// "kg" followed by the type.
		int index = countLeadingNumberChars(detail);
		holder.changeInfo.setText(detail.substring(0, index));
		holder.changeTitle.setText(detail.substring(index)
				+ (String) map.get("type"));

		// The call runs only for a non-blank "pic"; otherwise a recycled row keeps whatever image
		// it already showed.
		if (!StringUtil.isBlank((String) map.get("pic"))) {
			imageLoader.a(this, holder.iconImage, (String) map.get("pic"),
					R.drawable.loading_pic);
		}
		return convertView;
	}

	/**
	 * Counts leading characters that are digits or dots and stops at the first other one. An empty
	 * string or "abc" gives 0, which sends the whole detail to the title.
	 */
	private static int countLeadingNumberChars(String s) {
		int i = 0;

		for (int j = 0; j < s.length(); j++) {
			char ch = s.charAt(j);
			if (Character.isDigit(ch) || '.' == ch) {
				i++;
			} else {
				break;
			}
		}
		return i;
	}

	private static class ItemViewHolder {

		ImageView iconImage;
		TextView changeTitle;
		TextView changeInfo;
	}

}
