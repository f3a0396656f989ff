/*
 * Shows Profile entries as dated rows. The title comes from the phone field, and a Calendar comes
 * from the email field through DateUtil. Each bind sets the date, weekday, AM/PM time and a
 * weekday color, picks degree or school text by the constructor's type, and asks a HistoryDao
 * whether the row is recorded for the saved user. The constructor opens that HistoryDao, and close
 * releases it.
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
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.Profile;
import com.quaranor.database.HistoryDao;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.Calendar;

public class GraduateAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList items = null;
	private HistoryDao store;
	private Context context;
	private int type;

	public GraduateAdapter(Context context, ArrayList items, int type) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.store = new HistoryDao(context);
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

	/**
	 * getView queries the store, so call this only once the list no longer binds rows.
	 */
	public void close() {
		if (store != null)
			store.close();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GraduateHolder holder;

		if (convertView == null) {
			holder = new GraduateHolder();
			convertView = inflater.inflate(R.layout.graduate_item, null);
			convertView.setBackgroundResource(R.drawable.tv_recommend_item_selector);
			holder.date = (TextView) convertView.findViewById(R.id.infoDate);
			holder.day = (TextView) convertView.findViewById(R.id.infoDay);
			holder.title = (TextView) convertView.findViewById(R.id.infoTitle);
			holder.time = (TextView) convertView.findViewById(R.id.infoTime);
			holder.address = (TextView) convertView.findViewById(R.id.infoAddr);
			holder.colorBar = (TextView) convertView.findViewById(R.id.leftColor);
			holder.readFlag = (ImageView) convertView.findViewById(R.id.has_read_flag);
			convertView.setTag(holder);
		} else {
			holder = (GraduateHolder) convertView.getTag();
		}

		Profile item = (Profile) items.get(position);
		holder.title.setText(item.getPhone());

		Calendar dt = DateUtil.toCalendarOrNow(item.getEmail());

		// An hour of 0 counts as having no time of day, so the row shows "暂无招聘时间" instead of a
		// clock time.
		if (dt.get(Calendar.HOUR_OF_DAY) == 0) {
			holder.time
					.setText("暂无招聘时间");
		} else {
			holder.time.setVisibility(View.VISIBLE);
			int day_time = DateUtil.getMinutesOfDay(DateUtil
					.formatDateTime(dt));
			StringBuilder sb = new StringBuilder(
					DateUtil.formatDateTime(dt));
			// Drops the first 11 characters of the formatted date-time and keeps the rest. A
			// minute-of-day value above 720 gets "PM ", so 870 reads PM while exactly 720 still
			// reads AM.
			String nowtime1 = sb.substring(11);
			if (day_time > 720) {
				holder.time.setText("PM " + nowtime1);
			} else {
				holder.time.setText("AM " + nowtime1);
			}
		}
		StringBuilder datetime = new StringBuilder();
		// Calendar.MONTH counts from 0, hence the +1: a March 5 date becomes "3-5", drawn at 1.2
		// times the normal size.
		datetime.append((dt.get(Calendar.MONTH) + 1)).append("-")
				.append(dt.get(Calendar.DATE));
		SpannableStringBuilder builder = new SpannableStringBuilder(datetime.toString());

		builder.setSpan(new RelativeSizeSpan(1.2F), 0, datetime.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holder.date.setText(builder);
		holder.day
				.setText("星期" + DateUtil.getChineseWeekday(dt));
		// The bar and the time text both take getColorForLevel's color for the day of week, so
		// rows on the same weekday share a color.
		holder.colorBar.setBackgroundColor(DateUtil.getColorForLevel(dt
				.get(Calendar.DAY_OF_WEEK)));
		holder.time.setTextColor(DateUtil.getColorForLevel(dt
				.get(Calendar.DAY_OF_WEEK)));
		// Type 0 shows the degree and type 1 the school; any other type leaves the address a
		// recycled row already had.
		switch (type) {
		case 0:
			holder.address.setText(item.getDegree());
			break;
			
		case 1:
			holder.address.setText(item.getSchool());
			break;

		default:
			break;
		}
		// The read state is looked up on every bind, using the item's name and the "save_userid"
		// preference (default "noneId"). It is stored through setMarried and picks the has_read
		// icon; resource 0 clears the icon for unread rows.
		item.setMarried(store.isRecorded(item.getName(), PrefUtil.getString(context,
				"save_userid", "noneId")));
		if(item.isMarried()){
			holder.readFlag.setImageResource(R.drawable.has_read);
		}else{
			holder.readFlag.setImageResource(0);
		}
		return convertView;
	}

	private static class GraduateHolder {
		TextView date;
		TextView day;
		TextView title;
		TextView time;
		TextView address;
		TextView colorBar;
		ImageView readFlag;
	}
}
