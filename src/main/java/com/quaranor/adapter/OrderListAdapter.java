/*
 * Lists subscription order maps with a type label, a place name, a new-message flag and an
 * optional delete button. A delete runs across three classes: the button opens a confirm dialog
 * holding a DeleteOrderListener, whose click asks SubscribeDeleter to delete the order.
 * DeleteOrderCallback then removes the map from items and refreshes the list. context, items,
 * callback and subscribeService are package-visible so those two helpers can reach them.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.SubscribeDeleter;
import com.quaranor.tabs.SingleIntCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Starts true, so delete buttons stay hidden until setDeleteHidden(false) is called.
	 */
	private boolean hideDelete = true;
	private LayoutInflater inflater;
	Context context;
	ArrayList items;
	/**
	 * Told index 0 by DeleteOrderCallback when a delete empties the list; null is allowed.
	 */
	SingleIntCallback  callback;
	SubscribeDeleter subscribeService;

	public OrderListAdapter(Context context, ArrayList items, SingleIntCallback  callback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.subscribeService = new SubscribeDeleter(context);
		this.callback = callback;
	}
	
	public void setDeleteHidden(boolean hide){
		this.hideDelete = hide;
		this.notifyDataSetChanged();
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
		OrderListHolder holder;
		if (convertView == null) {
			holder = new OrderListHolder();
			convertView = inflater.inflate(R.layout.myorder_listitem, null);
			convertView.setBackgroundResource(R.drawable.tv_recommend_item_selector);
			holder.type = (TextView) convertView.findViewById(R.id.book_type_message);
			holder.schoolRegion = (TextView) convertView
					.findViewById(R.id.book_school_region_message);
			holder.newFlag = (ImageView) convertView.findViewById(R.id.book_new_flag);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.order_del);

			// One listener per inflated view is enough, because it reads the order from the
			// button's tag at click time.
			holder.deleteButton.setOnClickListener(new OrderDeleteClickListener());
			convertView.setTag(holder);
		} else {
			holder = (OrderListHolder) convertView.getTag();
		}
		HashMap map = (HashMap) items.get(position);

		// Re-tagged on every bind, so a recycled button deletes the row it now shows.
		holder.deleteButton.setTag(map);
		// A subscribe_type of 1, with 1 also passed as the parser's default, selects the first
		// label; any other value gives the second.
		if (NumberParser.parseIntOrDefault((String) map.get("subscribe_type"), 1) == 1) {
			holder.type.setText("宣讲会");
		} else {
			holder.type.setText("招聘会");
		}
		String school = (String) map.get("school_name");
		String campany  = (String) map.get("campany_name");
		String region = (String) map.get("region_str");
		// The first non-blank of school, company and region is shown; when all three are blank,
		// the text is not set in this bind.
		if(!StringUtil.isBlank(school)){
			holder.schoolRegion.setText(school);
		}else if(!StringUtil.isBlank(campany)){
			holder.schoolRegion.setText(campany);
		}else if(!StringUtil.isBlank(region)){
			holder.schoolRegion.setText(region);
		}
		
		
		if ("1".equals(map.get("have_new_msg_flag"))) {
			holder.newFlag.setVisibility(View.VISIBLE);
		} else {
			holder.newFlag.setVisibility(View.GONE);
		}
		if(hideDelete){
			holder.deleteButton.setVisibility(View.GONE);
		}else{
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class OrderDeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HashMap order = (HashMap) v.getTag();
			showDeleteDialog(order);
		}
	}

	private void showDeleteDialog(HashMap order) {
		// The DeleteOrderListener passed here carries the order and performs the delete when the
		// dialog hands it a click.
		DialogHelper.showQuitDialog(context, R.string.delete_order_tips, -1,
				R.string.sure, -1, R.string.cancel, new DeleteOrderListener(this, order), null);
	}

	private static class OrderListHolder {
		TextView type;
		TextView schoolRegion;
		ImageView newFlag;
		ImageButton deleteButton;
	}

}
