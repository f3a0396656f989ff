/*
 * Shows a list of HashMap records, one row per map, filling four text views from the keys cname,
 * cxz, readDate and readNumber. The read count gets a fixed label in front and is highlighted in
 * red. One ForegroundColorSpan is shared by all rows, while each row gets a new
 * SpannableStringBuilder. Rows are recycled through a MyApplyHolder kept in the view tag.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApplyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;
	private ForegroundColorSpan highlightSpan;

	/**
	 * Every element must be a HashMap, because getItemMap casts it.
	 */
	public Object getItem(int paramInt) {
		return getItemMap(paramInt);
	}

	public MyApplyAdapter(Context paramContext, ArrayList paramArrayList) {
		this.inflater = LayoutInflater.from(paramContext);
		this.items = paramArrayList;
		this.highlightSpan = new ForegroundColorSpan(paramContext
				.getResources().getColor(R.color.red));
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		MyApplyHolder localMyApplyHolder;
		if (paramView == null) {
			localMyApplyHolder = new MyApplyHolder();
			paramView = this.inflater.inflate(R.layout.myapply_listitem,
					null);
			localMyApplyHolder.jobNameView = ((TextView) paramView
					.findViewById(R.id.apply_zwname));
			localMyApplyHolder.companyView = ((TextView) paramView
					.findViewById(R.id.apply_cname));
			localMyApplyHolder.timeView = ((TextView) paramView
					.findViewById(R.id.apply_time));
			localMyApplyHolder.regionView = ((TextView) paramView
					.findViewById(R.id.apply_region));
			paramView.setTag(localMyApplyHolder);
		} else {
			localMyApplyHolder = (MyApplyHolder) paramView.getTag();
		}
		HashMap localHashMap = (HashMap) this.items.get(paramInt);
		localMyApplyHolder.jobNameView.setText((CharSequence) localHashMap
				.get("cname"));
		localMyApplyHolder.companyView.setText((CharSequence) localHashMap
				.get("cxz"));
		localMyApplyHolder.timeView.setText((CharSequence) localHashMap
				.get("readDate"));
		// A missing readNumber is concatenated as the text "null". With "12" the string has 7
		// characters, and the span below covers indices 5 to 7.
		String str = "阅读次数:" + (String) localHashMap.get("readNumber");
		SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(
				str);
		// highlight the count after the five-character label
		localSpannableStringBuilder.setSpan(this.highlightSpan, 5,
				str.length(), 33);
		// The view named regionView receives the read-count text.
		localMyApplyHolder.regionView.setText(localSpannableStringBuilder);
		return paramView;
	}

	public int getCount() {
		return this.items.size();
	}

	public HashMap getItemMap(int paramInt) {
		return (HashMap) this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * Static, so it holds no reference to the adapter; its fields are filled once per inflated
	 * view.
	 */
	private static class MyApplyHolder {
		TextView companyView;
		TextView jobNameView;
		TextView regionView;
		TextView timeView;
	}
}
