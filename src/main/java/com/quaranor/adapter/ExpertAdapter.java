/*
 * Lists experts from ExpertInfo entries and wires each row's consult button to two listeners. A
 * touch listener swaps the button's pressed background, and a click listener opens the question
 * screen. The click path reads the row's ExpertInfo from the button's tag and uses the userId and
 * categoryId set through the setters. userId stays null until setUserId is called, and a null
 * userId sends a tap to showLoginDialog, whose login button is handled by LoginClickListener.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.b.a.j;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.BaseModel;
import com.quaranor.data.ExpertInfo;
import com.quaranor.job1001.R;

import java.util.ArrayList;

/**
 * 伯乐
 */
public class ExpertAdapter extends BaseAdapter {

	private j imageLoader;
	Context context;
	private ArrayList items;
	private ExpertInfo currentItem;
	private ForegroundColorSpan redSpan;
	String categoryId = "";
	String userId;
	/**
	 * One builder is reused for every row and is cleared of both text and spans before each bind.
	 */
	private SpannableStringBuilder builder;

	public ExpertAdapter(Context context, ArrayList items, j imageLoader) {
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dan_red));
		builder = new SpannableStringBuilder();
	}

	public void setCategoryId(String id) {
		categoryId = id;
	}

	public void setUserId(String id) {
		userId = id;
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
		ExpertHolder holder;

		if (convertView == null) {
			holder = new ExpertHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_expert_item_layout, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.expert_pic);
			holder.name = (TextView) convertView.findViewById(R.id.username);
			holder.industry = (TextView) convertView.findViewById(R.id.hangye);
			holder.years = (TextView) convertView.findViewById(R.id.years);
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			holder.consult = (TextView) convertView.findViewById(R.id.zixun);
			// The tag starts as Boolean false and is replaced by the row's ExpertInfo when an
			// ExpertInfo row is bound.
			holder.consult.setTag(false);
			holder.consult.setOnTouchListener(new ExpertTouchListener(this, holder));
			holder.consult.setOnClickListener(new ExpertClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (ExpertHolder) convertView.getTag();
		}

		BaseModel model = (BaseModel) items.get(position);
		// A row whose model is not an ExpertInfo keeps whatever the recycled view last showed.
		if (model instanceof ExpertInfo) {
			currentItem = (ExpertInfo) model;
			imageLoader.a(currentItem.getPhotoUrl(), holder.pic);
			holder.name.setText(currentItem.getName());
			holder.industry.setText(StringUtil.defaultIfEmpty(
					currentItem.getIndustry(), "暂无"));
			// An empty industry falls back to "暂无". Years are parsed as a double with 0.0 on
			// failure, so an unparsable value shows "0.0年".
			holder.years.setText(new StringBuilder().append(
					NumberParser.parseDoubleOrDefault(currentItem.getYears(), 0.0))
					.append("年").toString());
			builder.clear();
			builder.clearSpans();
			// The answer count is parsed as an int, defaulting to 0, and formatted into the
			// answer_count string. The red span then runs from character 2 to the end, so the
			// first two characters keep the default color. The formatted text must be at least two
			// characters long, or setSpan throws.
			builder.append(context.getString(R.string.answer_count, NumberParser.parseIntOrDefault(
					currentItem.getAnswerCount(), 0)));
			builder.setSpan(redSpan, 2, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.answer.setText(builder);
			holder.consult.setTag(currentItem);
		}

		return convertView;
	}

	class ExpertHolder {
		ImageView pic;
		TextView name;
		TextView industry;
		TextView years;
		TextView answer;
		TextView consult;
	}

	/**
	 * Passes the kindly_warn, login_btn, sure and cancel string ids, a -1 and a new
	 * LoginClickListener to DialogHelper.showQuitDialog. That listener later cancels the dialog
	 * and opens the login screen.
	 */
	final void showLoginDialog() {
		LoginClickListener l = new LoginClickListener(this);
		int kindly_warn = R.string.kindly_warn;
		int login_btn = R.string.login_btn;
		int sure = R.string.sure;
		int cancel =R.string.cancel;
		DialogHelper.showQuitDialog(context, kindly_warn, 
				login_btn, sure, -1, cancel, l , null);
	}

}
