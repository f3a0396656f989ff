/*
 * Presents Session items as small tag labels, building a fresh styled TextView on every getView
 * call instead of reusing convertView. Each label shows the session's type and carries its name as
 * the view tag. The flag set through setExpanded decides, on the next getView, whether positions
 * after the fourth are hidden.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.data.Session;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items = null;
	private boolean expanded = false;
	private final int[] colors = { R.drawable.expert_color3_selector };

	public Object getItem(int paramInt) {
		return getTypedItem(paramInt);
	}

	public TagAdapter(Context paramContext, ArrayList paramArrayList) {
		this.context = paramContext;
		this.items = paramArrayList;
	}

	public void setExpanded(boolean paramBoolean) {
		this.expanded = paramBoolean;
	}

	public int getCount() {
		return this.items.size();
	}

	public Session getTypedItem(int paramInt) {
		return (Session) this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A new view starts VISIBLE, so positions 0 to 3 stay shown without an explicit call.
		TextView localTextView = new TextView(this.context);
		localTextView.setSingleLine(true);
		localTextView.setTextColor(this.context.getResources().getColor(
				R.color.dark_blue));
		localTextView.setGravity(Gravity.CENTER);
		localTextView.setEllipsize(TextUtils.TruncateAt.END);
		localTextView.setTextSize(12.0F);
		// setPadding takes raw pixels, while setTextSize(12.0F) is in scaled pixels.
		localTextView.setPadding(5, 10, 5, 10);
		localTextView.setBackgroundResource(R.drawable.shape_blue_tag);
		Session localSession = (Session) this.items.get(paramInt);
		localTextView.setText(localSession.getType());
		// only the first four tags are shown until expanded
		if ((paramInt > 3) && (!this.expanded))
			localTextView.setVisibility(View.GONE);
		else if (this.expanded)
			localTextView.setVisibility(View.VISIBLE);
		localTextView.setTag(localSession.getName());
		return localTextView;
	}
}
