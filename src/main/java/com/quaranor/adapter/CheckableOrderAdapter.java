/*
 * Shows a list of Reminder rows, each a checkbox labelled with the reminder's content. Selection
 * is tracked twice: checkedStates is keyed by position, and checkedItems holds the Reminder
 * objects. checkAll and getView keep the two in step, adding an item once (indexOf uses equals to
 * spot duplicates) when its position is checked and removing it when it is not. The constructor
 * and replaceItems reset every position to unchecked. Both getters return the live collections
 * held in the fields.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.quaranor.data.Reminder;
import com.quaranor.job1001.R;

import java.util.ArrayList;

public class CheckableOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Position-keyed flags; getView treats an empty array as having no state yet and skips the
	 * sync.
	 */
	private SparseBooleanArray checkedStates = new SparseBooleanArray();
	private ArrayList checkedItems = new ArrayList();

	public CheckableOrderAdapter(Context context, ArrayList items) {
		this.items = items;
		inflater = LayoutInflater.from(context);

		initCheckStates();
	}

	/**
	 * Stores false for positions 0 to size-1; for an empty list nothing is stored, so
	 * checkedStates stays empty.
	 */
	public void initCheckStates() {
		int size = this.items.size();

		for (int i = 0; i < size; i++) {
			checkedStates.put(i, false);
		}
	}

	/**
	 * Swaps the list reference without resetting check state or notifying the view; null becomes
	 * an empty list.
	 */
	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}
	}

	/**
	 * Checking adds every reminder not already in checkedItems; unchecking clears the whole list.
	 */
	public void checkAll(boolean checked) {
		int size = this.items.size();
		for (int i = 0; i < size; i++) {
			checkedStates.put(i, checked);
			if (checked) {
				Reminder item = (Reminder) items.get(i);
				if (checkedItems.indexOf(item) == -1) {
					checkedItems.add(item);
				}
			} else {
				checkedItems.clear();
			}
		}
		notifyDataSetChanged();
	}

	public SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	public ArrayList getCheckedItems() {
		return checkedItems;
	}

	public int getCheckedCount() {
		return checkedItems.size();
	}

	/**
	 * Refills the existing list in place, so the list object given to the constructor sees the new
	 * contents too.
	 */
	public void replaceItems(ArrayList newItems) {
		items.clear();
		items.addAll(newItems);
		initCheckStates();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Reminder getItemAt(int position) {
		return (Reminder) items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableOrderHolder holder;
		if (convertView == null) {
			holder = new CheckableOrderHolder();
			convertView = inflater.inflate(R.layout.order_listitem, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.order_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (CheckableOrderHolder) convertView.getTag();
		}
		Reminder item = (Reminder) items.get(position);
		holder.checkBox.setText(item.getContent());
		// A recycled checkbox still shows the previous row's state here; if it was checked the
		// item is added now, and the sync below removes it again when the stored state is false.
		if (holder.checkBox.isChecked()) {
			if (checkedItems.indexOf(item) == -1) {
				checkedItems.add(item);
			}
		}
		if (checkedStates.size() == 0) {
			return convertView;
		}
		// Sync the recycled checkbox and the checked list with the stored state
		boolean checked = checkedStates.get(position);
		holder.checkBox.setChecked(checkedStates.get(position));
		if (checked) {
			checkedStates.put(position, true);
			if (checkedItems.indexOf(item) == -1) {
				checkedItems.add(item);
			}
		} else {
			int index = checkedItems.indexOf(item);
			if (index != -1) {
				checkedItems.remove(index);
			}
		}
		return convertView;
	}

	private static class CheckableOrderHolder {
		CheckBox checkBox;
	}
}
