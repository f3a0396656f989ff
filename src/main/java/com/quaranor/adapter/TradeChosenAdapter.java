/*
 * Lists ExpertBean items by name in the hy_title text view, recycling rows through a
 * TradeChosenHolder kept in the view tag.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.data.ExpertBean;

import java.util.ArrayList;

public class TradeChosenAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public TradeChosenAdapter(Context paramContext, ArrayList paramArrayList) {
		this.context = paramContext;
		this.items = paramArrayList;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	/**
	 * Returns the position, so ids are not stable when the list changes.
	 */
	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		TradeChosenHolder localTradeChosenHolder;
		// Inflation and the findViewById lookup happen only for new views; a recycled view already
		// carries its holder.
		if (paramView == null) {
			localTradeChosenHolder = new TradeChosenHolder();
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.trade_chosen_item_layout, null);
			localTradeChosenHolder.textView = ((TextView) paramView
					.findViewById(R.id.hy_title));
			paramView.setTag(localTradeChosenHolder);
		} else {
			localTradeChosenHolder = (TradeChosenHolder) paramView.getTag();
		}
		// Every element must be an ExpertBean, or the cast throws ClassCastException.
		ExpertBean localExpertBean = (ExpertBean) this.items.get(paramInt);
		localTradeChosenHolder.textView.setText(localExpertBean.getName());
		return paramView;
	}

	class TradeChosenHolder {
		TextView textView;

		TradeChosenHolder() {
		}
	}
}
