/*
 * Renders a list of BaseModel items in one of four ways chosen by the constructor's type: 0 casts
 * to EmailBean, 1 and 3 to Schedule, and 2 to JobInfo, each without a check. Every row builds its
 * title in one shared SpannableStringBuilder, which is cleared of text and spans at the start of
 * getView. Part of the title is coloured with one of two ForegroundColorSpan objects made once.
 * The headline, subject and description fields are scratch values filled by the chosen case, and
 * headline ends up as the time text.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.data.BaseModel;
import com.quaranor.data.EmailBean;
import com.quaranor.data.JobInfo;
import com.quaranor.data.Schedule;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;

import java.util.ArrayList;

public class MyAttendAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private ForegroundColorSpan blueSpan;
	private ForegroundColorSpan blackSpan;
	private SpannableStringBuilder spanBuilder;
	/**
	 * Source of the current user's uid, taken from the application's mNetworkHelper; case 0
	 * compares it with the sender.
	 */
	private UserState session;
	private int type = 0;

	private String headline;
	private String subject;
	private String description;

	public MyAttendAdapter(ArrayList items, Context context, int type) {
		this.items = items;
		this.context = context;
		this.type = type;
		blueSpan = new ForegroundColorSpan(context.getResources().getColor(
				R.color.blue_font));
		blackSpan = new ForegroundColorSpan(context.getResources().getColor(
				R.color.black));
		spanBuilder = new SpannableStringBuilder();
		session = ((EGApplication) context.getApplicationContext()).mNetworkHelper;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyAttendHolder holder;
		if (convertView == null) {
			holder = new MyAttendHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myattend_item_layout, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (MyAttendHolder) convertView.getTag();
		}
		BaseModel model = (BaseModel) items.get(position);
		// Both calls are needed so that no text or span from the previous row carries into this
		// one.
		spanBuilder.clear();
		spanBuilder.clearSpans();
		switch (type) {
		case 0: {
			EmailBean bean = (EmailBean) model;
			headline = bean.getTime();
			subject = bean.getName();
			description = bean.getContent();

			// A message sent by the current user uses sixin_expert and is coloured from offset 4
			// to the end. One from someone else uses sixin_expert2 and colours the first
			// subject.length() characters, so that formatted string must begin with the subject
			// for the range to fit.
			if (bean.getSenderUid().equals(session.getUid())) {
				spanBuilder.append(context.getString(R.string.sixin_expert,
						subject));
				spanBuilder.setSpan(blueSpan, 4, spanBuilder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spanBuilder.append(context.getString(R.string.sixin_expert2,
						subject));
				spanBuilder.setSpan(blueSpan, 0, subject.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.title.setText(spanBuilder);
			holder.title.setVisibility(View.VISIBLE);
			holder.desc.setText(Html.fromHtml(description));

			break;
		}
		case 1: {
			Schedule bean = (Schedule) model;
			headline = bean.getClassId();
			subject = bean.getSubject();
			description = bean.getLocation();

			holder.title.setVisibility(View.VISIBLE);
			// This case shows only the title, as one line at most 250 pixels wide ending in an
			// ellipsis. The location is passed through Html.fromHtml into guanzhu_question and
			// coloured black from offset 3.
			holder.desc.setVisibility(View.GONE);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			holder.title.setMaxWidth(250);
			holder.title.setSingleLine();
			holder.title.setPadding(0, 10, 0, 10);

			spanBuilder.append(context.getString(R.string.guanzhu_question,
					Html.fromHtml(description)));
			spanBuilder.setSpan(blackSpan, 3, spanBuilder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.title.setText(spanBuilder);
			break;
		}
		case 2: {
			JobInfo bean = (JobInfo) model;
			headline = bean.getRemark();
			subject = bean.getCompanyName();
			description = bean.getRequirement();

			spanBuilder.append(context.getString(R.string.shoucang_question,
					bean.getCategory().getLocation()));
			// The blue range skips 3 characters at each end, so the formatted shoucang_question
			// text must be longer than 6 characters, or setSpan throws because the end falls
			// before the start.
			spanBuilder.setSpan(blueSpan, 3, spanBuilder.length() - 3,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.title.setText(spanBuilder);
			holder.title.setVisibility(View.VISIBLE);
			holder.desc.setText(Html.fromHtml(description));
			holder.title.setSingleLine(true);
			holder.title.setMaxWidth(250);
			holder.title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			break;
		}
		case 3: {
			Schedule bean = (Schedule) model;
			headline = bean.getClassId();
			subject = bean.getSubject();
			description = bean.getLocation();

			spanBuilder.append(
					context.getString(R.string.tiwen_expert, subject));
			spanBuilder.setSpan(blueSpan, 0, subject.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.title.setText(spanBuilder);
			holder.title.setVisibility(View.VISIBLE);
			holder.desc.setText(Html.fromHtml(description));
			break;
		}
		}

		holder.time.setText(headline);
		return convertView;
	}

	class MyAttendHolder {
		TextView time;
		TextView title;
		TextView desc;
	}
}
