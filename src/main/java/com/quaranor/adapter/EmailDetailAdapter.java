/*
 * Binds a list of ApplicationRecord items into rows that each hold a "to" and a "from" layout, and
 * only one of the two is shown. A record whose title equals the current user's uid goes to the
 * "to" side, with the user's session key as its image string. Any other record goes to the "from"
 * side with its own reason. Views are recycled through an EmailDetailHolder stored as the view
 * tag, and each imageLoader.a call gets a callback that writes into that holder.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.d;
import com.quaranor.application.EGApplication;
import com.quaranor.job1001.R;
import com.quaranor.data.ApplicationRecord;
import com.quaranor.data.UserState;

import java.util.ArrayList;

public class EmailDetailAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private UserState userInfo;
	private d imageLoader;

	public EmailDetailAdapter(ArrayList paramArrayList, Context paramContext) {
		this.items = paramArrayList;
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
		// userInfo comes from the application's mNetworkHelper field, so the context's application
		// must be an EGApplication or the cast throws.
		this.userInfo = ((EGApplication) paramContext.getApplicationContext()).mNetworkHelper;
		this.imageLoader = d.a(paramContext);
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
		EmailDetailHolder localEmailDetailHolder;
		// A holder is built only for a freshly inflated view; a recycled view reuses the one
		// stored in its tag.
		if (paramView == null) {
			localEmailDetailHolder = new EmailDetailHolder();
			paramView = this.inflater.inflate(
					R.layout.email_detail_item_layout, null);
			localEmailDetailHolder.toLayout = ((LinearLayout) paramView
					.findViewById(R.id.to));
			localEmailDetailHolder.fromLayout = ((LinearLayout) paramView
					.findViewById(R.id.from));
			// Both sub-layouts use the same child ids, so each lookup is scoped to its own
			// LinearLayout to get two separate views.
			localEmailDetailHolder.toTimeView = ((TextView) localEmailDetailHolder.toLayout
					.findViewById(R.id.tv_time));
			localEmailDetailHolder.fromTimeView = ((TextView) localEmailDetailHolder.fromLayout
					.findViewById(R.id.tv_time));
			localEmailDetailHolder.toContentView = ((TextView) localEmailDetailHolder.toLayout
					.findViewById(R.id.tv_content));
			localEmailDetailHolder.fromContentView = ((TextView) localEmailDetailHolder.fromLayout
					.findViewById(R.id.tv_content));
			localEmailDetailHolder.toAvatarView = ((ImageView) localEmailDetailHolder.toLayout
					.findViewById(R.id.iv_user_image));
			localEmailDetailHolder.fromAvatarView = ((ImageView) localEmailDetailHolder.fromLayout
					.findViewById(R.id.iv_user_image));
			paramView.setTag(localEmailDetailHolder);
		} else {
			localEmailDetailHolder = (EmailDetailHolder) paramView.getTag();
		}
		ApplicationRecord localApplicationRecord = (ApplicationRecord) this.items
				.get(paramInt);
		// messages sent by the current user use the "to" layout
		if (this.userInfo.getUid().equals(localApplicationRecord
				.getTitle())) {
			localEmailDetailHolder.fromLayout
					.setVisibility(View.GONE);
			localEmailDetailHolder.toLayout
					.setVisibility(View.VISIBLE);
			// The record's reason is overwritten in place with the session key, so the list item
			// itself changes, and the next call passes that value.
			localApplicationRecord.setReason(this.userInfo
					.getSessionKey());
			this.imageLoader.a(localEmailDetailHolder.toAvatarView,
					localApplicationRecord.getReason(),
					new EmailToAvatarCallback(this, localEmailDetailHolder),
					R.drawable.header80);
			localEmailDetailHolder.toTimeView.setText(localApplicationRecord
					.getDate());
			localEmailDetailHolder.toContentView.setText(localApplicationRecord
					.getStatus());
		} else {
			localEmailDetailHolder.toLayout
					.setVisibility(View.GONE);
			localEmailDetailHolder.fromLayout
					.setVisibility(View.VISIBLE);
			this.imageLoader.a(localEmailDetailHolder.fromAvatarView,
					localApplicationRecord.getReason(),
					new EmailFromAvatarCallback(this, localEmailDetailHolder),
					R.drawable.header80);
			localEmailDetailHolder.fromTimeView.setText(localApplicationRecord
					.getDate());
			localEmailDetailHolder.fromContentView.setText(localApplicationRecord
					.getStatus());
		}
		return paramView;
	}

	/**
	 * Caches the eight child views of one row, so that getView skips findViewById when a view is
	 * reused.
	 */
	class EmailDetailHolder {
		LinearLayout toLayout;
		LinearLayout fromLayout;
		TextView toTimeView;
		TextView fromTimeView;
		TextView toContentView;
		TextView fromContentView;
		ImageView toAvatarView;
		ImageView fromAvatarView;

		EmailDetailHolder() {
		}
	}
}
