/*
 * Lists IdNamePair entries by name and colours the entry whose id equals the id given at
 * construction with gray_black. The selected id has no setter, so it is fixed for the adapter's
 * life. Rows are recycled through a StateHolder kept in the view tag.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;

import java.util.ArrayList;

public class StateAdapter extends BaseAdapter {
	/**
	 * Compared with IdNamePair.getId(); the constructor always overwrites the 0 default.
	 */
	private int selectedId = 0;
	private Context context;
	private ArrayList items;

	public StateAdapter(Context paramContext, ArrayList paramArrayList,
			int paramInt) {
		this.context = paramContext;
		this.items = paramArrayList;
		this.selectedId = paramInt;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		StateHolder localStateHolder;
		if (paramView == null) {
			localStateHolder = new StateHolder();
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.activity_state_item_layout, null);
			localStateHolder.textView = ((TextView) paramView
					.findViewById(R.id.title));
			paramView.setTag(localStateHolder);
		} else {
			localStateHolder = (StateHolder) paramView.getTag();
		}
		IdNamePair localIdNamePair = (IdNamePair) this.items.get(paramInt);
		localStateHolder.textView.setText(localIdNamePair.getName());
		// Only the matching row is given a colour here; other rows keep whatever colour their view
		// already has, from the layout or from an earlier bind.
		if (this.selectedId == localIdNamePair.getId())
			localStateHolder.textView.setTextColor(this.context
					.getResources().getColor(R.color.gray_black));
		return paramView;
	}

	class StateHolder {
		TextView textView;

		StateHolder() {
		}
	}
}
