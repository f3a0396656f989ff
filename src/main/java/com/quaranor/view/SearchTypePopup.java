/*
 * A popup list that offers two search types, shown from their string resources, with the chosen
 * row highlighted. A tap reports the new and the previous position to the listener and only then
 * moves the highlight. The popup takes focus and closes on touches outside it.
 */
package com.quaranor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.tabs.TripleIntCallback;

import java.util.ArrayList;

public class SearchTypePopup extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listView;
	private Context context;
	private TripleIntCallback listener = null;
	
	public SearchTypePopup(Context context, int width) {
		super(context);
		
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view = inflater.inflate(R.layout.search_menu_layout, null);
    	setContentView(view);
    	
    	listView = (ListView) view.findViewById(R.id.menulist);
    	// The items are built here rather than loaded, so the layout's loading area is hidden.
    	view.findViewById(R.id.loadingViewLinear).setVisibility(View.GONE);
    	ArrayList<Integer> array = new ArrayList<Integer>();
    	array.add(R.string.expert_list);
    	array.add(R.string.last_activity);
    	
		SearchTypeAdapter adapter = new SearchTypeAdapter(context, array);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
    	
    	setWidth(width);
    	setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	setFocusable(true);
    	setOutsideTouchable(true);
    	// On older Android releases a PopupWindow only dismisses on outside touches or the back
    	// key when it has a background drawable.
    	setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void setListener(TripleIntCallback listener) {
		this.listener = listener;
	}

	public class SearchTypeAdapter extends BaseAdapter {
		private ArrayList items;
		private Context context;
		/**
		 * Starts at 0, so the first row is highlighted before any tap.
		 */
		private int selectedPosition = 0;
		
		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public SearchTypeAdapter(Context context, ArrayList data) {
			this.context = context;
			this.items = data;
		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		public Integer getItemAt(int position) {
			// Items are string resource ids stored as Integer.
			return (Integer) items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; each call builds a fresh row.
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setText((Integer) items.get(position));
			// Text size is in scaled pixels, padding in raw pixels.
			view.setTextSize(16);
			view.setTextColor(context.getResources().getColor(R.color.bkcolor));
			view.setPadding(0, 10, 0, 10);			
			
			if (position == selectedPosition) {
				view.setBackgroundResource(R.drawable.search_type_bg);
			} else {
				// Resource 0 removes the background.
				view.setBackgroundResource(0);
			}
			
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchTypeAdapter adapter = (SearchTypeAdapter) parent.getAdapter();
		
		// The listener gets the tapped position, the previously selected position and null before
		// the highlight moves; tapping the second row first gives (1, 0, null).
		if (listener != null)
			listener.onEvent(position, adapter.selectedPosition, null);
		adapter.setSelectedPosition(position);
	}
}
