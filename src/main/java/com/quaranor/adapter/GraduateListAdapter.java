/*
 * Shows Profile entries in graduate_item rows like a dated schedule. The phone field is the title,
 * the email field becomes a Calendar through DateUtil, and the school field fills the address. The
 * date, weekday, time and weekday color all come from that Calendar. It keeps no read state and
 * holds no database.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.data.Profile;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.Calendar;

public class GraduateListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList items = null;
	private int type;

	public GraduateListAdapter(Context context, ArrayList items, int type) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.type = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public Profile getItemAt(int position) {
		return (Profile) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GraduateListHolder holder;

		if (convertView == null) {
			holder = new GraduateListHolder();
			convertView = inflater.inflate(R.layout.graduate_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.infoDate);
			holder.day = (TextView) convertView.findViewById(R.id.infoDay);
			holder.title = (TextView) convertView.findViewById(R.id.infoTitle);
			holder.time = (TextView) convertView.findViewById(R.id.infoTime);
			holder.address = (TextView) convertView.findViewById(R.id.infoAddr);
			holder.colorBar = (TextView) convertView.findViewById(R.id.leftColor);
			holder.typeFlag = (ImageView) convertView.findViewById(R.id.imageview_type_flag);
			convertView.setTag(holder);
		} else {
			holder = (GraduateListHolder) convertView.getTag();
		}

		Profile item = (Profile) items.get(position);
		holder.title.setText((item).getPhone());
		Calendar dt = DateUtil.toCalendarOrNow(item.getEmail());
		// An hour of 0 hides the time view and empties its text. The other branch makes the view
		// visible again, which a recycled row needs.
		if (dt.get(Calendar.HOUR_OF_DAY) == 0) {
			holder.time.setVisibility(View.INVISIBLE);
			holder.time.setText("");
		} else {
			holder.time.setVisibility(View.VISIBLE);
			int day_time = DateUtil.getMinutesOfDay(DateUtil.formatDateTime(dt));
			StringBuilder sb = new StringBuilder(DateUtil.formatDateTime(dt));
			// Keeps the formatted date-time from character 11 on. The prefix is "PM " when the
			// minute-of-day value is over 720 and "AM " otherwise, so 721 reads PM and 720 reads
			// AM.
			String nowtime1 = sb.substring(11);
			if (day_time > 720) {
				holder.time.setText("PM " + nowtime1);
			} else {
				holder.time.setText("AM " + nowtime1);
			}
		}
		// type 3 shows a kind icon on every row
		if (type == 3) {
			holder.typeFlag.setVisibility(View.VISIBLE);
			// A graduate year of 0 picks ico_xuan and any other value picks ico_recruit. For other
			// types, the flag's visibility stays as the layout or a recycled row left it.
			if (item.getGraduateYear() == 0) {
				holder.typeFlag.setImageResource(R.drawable.ico_xuan);
			} else {
				holder.typeFlag.setImageResource(R.drawable.ico_recruit);
			}
		}
		StringBuilder datetime = new StringBuilder();
		// Calendar.MONTH is zero-based, so a December 24 date becomes "12-24", enlarged 1.2 times
		// by the span.
		datetime.append((dt.get(Calendar.MONTH) + 1)).append("-").append(dt.get(Calendar.DATE));
		SpannableStringBuilder builder = new SpannableStringBuilder(datetime.toString());

		builder.setSpan(new RelativeSizeSpan(1.2F), 0, datetime.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holder.date.setText(builder);
		holder.day.setText("星期" + DateUtil.getChineseWeekday(dt));
		holder.colorBar.setBackgroundColor(DateUtil.getColorForLevel(dt
				.get(Calendar.DAY_OF_WEEK)));
		holder.time.setTextColor(DateUtil.getColorForLevel(dt
				.get(Calendar.DAY_OF_WEEK)));
		holder.address.setText(item.getSchool());

		return convertView;
	}

	private static class GraduateListHolder {
		TextView date;
		TextView day;
		TextView title;
		TextView time;
		TextView address;
		TextView colorBar;
		ImageView typeFlag;
	}
}
