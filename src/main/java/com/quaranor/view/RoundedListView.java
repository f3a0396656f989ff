/*
 * ListView with a rounded background that, on each touch-down over a row, picks a selector
 * drawable by where that row sits among the data rows. Header and footer rows are left out of the
 * first and last count.
 */
package com.quaranor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaranor.job1001.R;

public class RoundedListView extends ListView {

	public RoundedListView(Context context, AttributeSet attrs,
	                       int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(R.drawable.corner_list_bg);
	}

	public RoundedListView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.corner_list_bg);

	}

	public RoundedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.corner_list_bg);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				//获取点击位置的item位置
				int position = this.pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position != AdapterView.INVALID_POSITION) {//判断改点位置item是否存在

					//判断header和footer的大小
					int headerViewCount = getHeaderViewsCount();
					int footerViewCount = getFooterViewsCount();

					//改变selecter的背景
					if (position == headerViewCount) {

						// Example: 1 header, 1 footer and adapter count 5 leave data rows at 1 to
						// 3, so row 1 gets the first-item selector, row 3 (5-1-1) the last-item
						// one and row 2 the plain one. With count 3, row 1 is both first and last
						// and gets the single-item selector.
						if (position == (getAdapter().getCount() - footerViewCount - 1)) {
							setSelector(R.drawable.corner_list_single_item);
						} else {
							setSelector(R.drawable.corner_list_first_item);
						}

					} else if (position == (getAdapter().getCount() - footerViewCount - 1)) {
						setSelector(R.drawable.corner_list_last_item);
					} else {
						setSelector(R.drawable.corner_list_item);
					}
				}

				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
