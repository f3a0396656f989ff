/*
 * Shows region rows from a Cursor in a list. newView inflates one region_item row and keeps its
 * name TextView in a holder tag; bindView copies the current row's selfName into that TextView.
 * CursorAdapter decides when each runs and reuses views, so bindView can run many times for one
 * view.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.quaranor.job1001.R;

/**
 * CursorAdapter that shows each row's "selfName" column as a region name.
 */
public class RegionCursorAdapter extends CursorAdapter {
	/**
	 * Looked up once from the constructor's context, so newView doesn't fetch a LayoutInflater for
	 * every row.
	 */
	private LayoutInflater inflater;

	public RegionCursorAdapter(Context paramContext, Cursor paramCursor) {
		super(paramContext, paramCursor);
		this.inflater = LayoutInflater.from(paramContext);
	}

	/**
	 * The cursor must contain a "selfName" column. Otherwise getColumnIndex returns -1 and
	 * getString fails.
	 */
	public void bindView(View paramView, Context paramContext,
			Cursor paramCursor) {
		((RegionHolder) paramView.getTag()).nameView.setText(paramCursor
				.getString(paramCursor.getColumnIndex("selfName")));
	}

	public View newView(Context paramContext, Cursor paramCursor,
			ViewGroup paramViewGroup) {
		// The holder is attached here so bindView only needs to read it back.
		View localView = this.inflater.inflate(R.layout.region_item, null);
		RegionHolder localRegionHolder = new RegionHolder();
		localRegionHolder.nameView = ((TextView) localView
				.findViewById(R.id.regionname));
		localView.setTag(localRegionHolder);
		return localView;
	}

	/**
	 * Holds the row's TextView, so binding a reused row skips findViewById.
	 */
	private static class RegionHolder {
		TextView nameView;
	}
}
