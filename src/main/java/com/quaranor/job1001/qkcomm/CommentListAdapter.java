/*
 * Binds a list of comment maps, one HashMap per row, to the qpcomm_listitem layout. getView reuses
 * recycled rows through a ViewHolder kept as the view's tag. It fills user, time, score, title,
 * good, bad and a highlighted reply count from the row's string values. The constructor keeps the
 * caller's list reference, so rows added or cleared elsewhere appear after notifyDataSetChanged.
 */
package com.quaranor.job1001.qkcomm;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

public class CommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	private HashMap itemMap = null;
	@Override
	public Object getItem(int position) {
		// Returns the row's HashMap, the same object getMap gives for that position.
		return this.getMap(position);
	}
	private Context context;
	/**
	 * 回复数文字高亮显示
	 */
	private ForegroundColorSpan highlightSpan;
	
	/**
	 * One builder serves every row; it is cleared before each use so text from the previous row
	 * does not remain.
	 */
	private SpannableStringBuilder replyText;

	public CommentListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		Resources res = context.getResources();
		this.highlightSpan = new ForegroundColorSpan(res.getColor(R.color.light_blue));
		this.replyText = new SpannableStringBuilder();
	}

	public int getCount() {
		return items.size();
	}

	public HashMap getMap(int position) {
		return (HashMap) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qpcomm_listitem, null);
			holder.scoreBar = (RatingBar)convertView.findViewById(R.id.comm_score_desc);
			holder.userView = (TextView)convertView.findViewById(R.id.comm_user);
			holder.timeView = (TextView)convertView.findViewById(R.id.comm_time);
			holder.titleView = (TextView)convertView.findViewById(R.id.comm_title_desc);
			holder.goodView = (TextView)convertView.findViewById(R.id.comm_good_desc);
			holder.badView = (TextView)convertView.findViewById(R.id.comm_bad_desc);
			holder.replyView = (TextView)convertView.findViewById(R.id.comm_reply);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		HashMap map = (HashMap) items.get(position);
		holder.userView.setText(new StringBuilder(String.valueOf((String) map.get("person_name"))).append("说:").toString());
		// Shows the first ten characters of update_datetime; a value shorter than ten characters
		// makes substring throw.
		holder.timeView.setText("点评时间:"+((String) map.get("update_datetime")).substring(0, 10));
		// A missing or non-numeric score becomes 0.0 stars; the reply count below likewise falls
		// back to 0.
		holder.scoreBar.setRating(NumberParser.parseFloatOrDefault((String) map.get("score"), 0.0F));
		String replyCntStr = context.getString(R.string.comm_reply_format,
				NumberParser.parseIntOrDefault((String) map.get("reply_cnt"), 0));
		this.replyText.clear();
		this.replyText.append(replyCntStr);
		// Colours from index 3 up to, but not including, the last character; for a formatted
		// string of eight characters that covers indices 3 to 6.
		this.replyText.setSpan(this.highlightSpan, 3, replyCntStr.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		holder.replyView.setText(this.replyText);
		// The row's map is attached to the reply view, so code holding that view can get back to
		// its comment.
		holder.replyView.setTag(map);
		holder.badView.setText((CharSequence) map.get("bad"));
		holder.goodView.setText((CharSequence) map.get("good"));
		holder.titleView.setText((CharSequence) map.get("title"));
		
		
		return convertView;
	}

	public HashMap getItemMap() {
		return itemMap;
	}

	/**
	 * Caches a row's child views, so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		RatingBar scoreBar;
		TextView userView;
		TextView timeView;
		TextView titleView;
		TextView goodView;
		TextView badView;
		TextView replyView;
	}
}
