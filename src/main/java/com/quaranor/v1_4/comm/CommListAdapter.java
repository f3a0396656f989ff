/*
 * Binds comment or reply maps to list rows that show the author, date, content, an agree count
 * and, in comment mode only, a reply count. The agree link sends the row's id through one shared
 * AgreeRequester and raises the row's count when the reply arrives. The reply link checks login in
 * the hosting CommListActivity, remembers the row and opens AddCommActivity with request code 4,
 * so the activity can raise that row's count. Rows are the same maps the activity holds, so
 * changes made there appear after notifyDataSetChanged.
 */
package com.quaranor.v1_4.comm;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.cache.NumberParser;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList dataList ;
	private Context context;
	/**
	 * One span object, reused on every row.
	 */
	private ForegroundColorSpan highlightSpan; 
	/**
	 * 0 shows the reply link; any other value hides it.
	 */
	private int mode = -1;
	
	private HashMap selectedItem = null;
	/**
	 * Object type from the intent, passed to sendAgree as the flag that selects the service.
	 */
	private int flag;
	private AgreeRequester agreeRequester;
	
	public CommListAdapter(Context context, ArrayList dataList, int mode, int flag) {
		inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.context = context;
		this.mode = mode;
		this.highlightSpan = new ForegroundColorSpan(context.
				getResources().getColor(R.color.light_blue));
		this.flag = flag;
		agreeRequester = new AgreeRequester(context);
	}
	
	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return getItemMap(position);
	}
	
	public HashMap getItemMap(int position) {
		return (HashMap) dataList.get(position);
	}
	
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.common_commm_listitem, null);
			holder.userView = (TextView) convertView.findViewById(R.id.comm_user);
			holder.timeView = (TextView) convertView.findViewById(R.id.comm_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.comm_content);
			
			holder.agreeView = (TextView) convertView.findViewById(R.id.comm_agree);
			// Listeners are attached once per inflated view and read the row map from the view tag
			// at click time, so recycled views act on their current row.
			holder.agreeView.setOnClickListener(new AgreeClickListener());
			
			holder.replyView = (TextView) convertView.findViewById(R.id.comm_reply);
			holder.replyView.setOnClickListener(new ReplyClickListener());
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap map = (HashMap) dataList.get(position);
		holder.userView.setText((CharSequence) map.get("bbs_own_iname"));
		//只要年月日
		holder.timeView.setText(((String)map.get("bbs_idate")).substring(0, 10));
		holder.contentView.setText(((String)map.get("bbs_content")).trim());
		
		String agreeString = context.getString(R.string.comm_agree_format, 
				NumberParser.parseIntOrDefault((String)map.get("bbs_param1"), 0));
		final SpannableStringBuilder ssb = new SpannableStringBuilder(agreeString);
		//设置要高亮的部分前景颜色
		ssb.setSpan(highlightSpan, 3, agreeString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		holder.agreeView.setText(ssb);
		// The tag carries the row map to AgreeClickListener.
		holder.agreeView.setTag(map);
		
		if (mode == 0) {
			//评论列表
			String replyString = context.getString(R.string.comm_reply_format, 
					NumberParser.parseIntOrDefault((String)map.get("hfCount"), 0));
			// Clears the builder and refills it with the reply-count text.
			ssb.clear();
			ssb.append(replyString);
			ssb.setSpan(highlightSpan, 3, replyString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			
			holder.replyView.setText(ssb);
			holder.replyView.setTag(map);
		}
		else {
			// The mode is set only in the constructor, so no recycled row ever needs the link
			// shown again.
			holder.replyView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		TextView userView;
		TextView timeView;
		TextView contentView;
		TextView agreeView;
		TextView replyView;
	}

	final class AgreeClickListener implements OnClickListener {

		public void onClick(View view) {
			final HashMap map = (HashMap) view.getTag();
			String pId = (String) map.get("bbs_id");
			String projectFlag = (String) map.get("project_flag");
			
			final String oldPraise = (String) map.get("bbs_param1");
			// Captures the count as shown at click time; the callback stores that value plus one.
			agreeRequester.sendAgree(pId, projectFlag, flag, new AgreeResultCallback(this, map, oldPraise));
		}

		/**
		 * Lets AgreeResultCallback reach the outer adapter to redraw it.
		 */
		CommListAdapter getAdapter() {
			return CommListAdapter.this;
		}

	}

	private class ReplyClickListener implements OnClickListener {

		public void onClick(View view) {
			// Requires the adapter's context to be a CommListActivity; any other context throws
			// ClassCastException here.
			CommListActivity activity = (CommListActivity) context;
			if (activity.isLoggedIn()) {
				// Saved before launching so the activity's request code 4 handler can find this
				// row through getSelectedItem.
				selectedItem = (HashMap) view.getTag();
				String pId = (String) selectedItem.get("bbs_id");
				String projectFlag = (String) selectedItem.get("project_flag");
				
				String replyToWho = (String) selectedItem.get("bbs_own_iname");
				Intent intent = new Intent(context, AddCommActivity.class);
				intent.putExtra("project_flag", projectFlag);
				intent.putExtra("bbs_hf_id", pId);
				intent.putExtra("bbs_own_iname", replyToWho);
				activity.startActivityForResult(intent, 4);
			}
		}

	}

	public HashMap getSelectedItem() {
		return selectedItem;
	}
}
