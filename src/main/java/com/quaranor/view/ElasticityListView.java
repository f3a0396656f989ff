/*
 * ListView with a rounded background that picks a selector drawable for the row under each
 * touch-down and, on every dispatched touch event, animates itself back to its origin.
 * onInterceptTouchEvent chooses the selector from the touched row's position. dispatchTouchEvent
 * feeds each event to a GestureDetector built around ElasticityGestureListener and records in
 * gestureHandled whether the detector consumed it. It then starts a 300 ms translation from the
 * visible rect's top offset back to 0, scrolls to 0,0 and passes the event on to ListView.
 */
package com.quaranor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaranor.job1001.R;

public class ElasticityListView extends ListView
{

	GestureDetector gestureDetector = null;
	boolean gestureHandled = false;
	
	public ElasticityListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(new ElasticityGestureListener(this));
		setBackgroundResource(R.drawable.corner_list_bg);
		
	}

	public ElasticityListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new ElasticityGestureListener(this));
		setBackgroundResource(R.drawable.corner_list_bg);
	}

	int lastTouchX = 0;
	int lastTouchY = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				//获取点击位置的item位置
				int position = this.pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position != AdapterView.INVALID_POSITION) {//判断改点位置item是否存在
					//改变selecter的背景
					if (position == 0) {

						// Row 0 that is also the last row means a one-item list, e.g. adapter
						// count 1, so it gets the single-item selector. With count 5, row 0 gets
						// the first-item selector, row 4 the last-item one and rows 1 to 3 the
						// plain one.
						if (position == (getAdapter().getCount() - 1)) {
							setSelector(R.drawable.corner_list_single_item);
						} else {
							setSelector(R.drawable.corner_list_first_item);
						}

					} else if (position == (getAdapter().getCount() - 1)) {
						setSelector(R.drawable.corner_list_last_item);
					} else {
						setSelector(R.drawable.corner_list_item);
					}
				}

				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{

		int action = ev.getAction();

		if ((action == MotionEvent.ACTION_UP
			|| action == MotionEvent.ACTION_CANCEL)
			&& gestureHandled) {
			gestureHandled = false;
		}

		if (!gestureDetector.onTouchEvent(ev)) {
			gestureHandled = false;
		} else {
			gestureHandled = true;
		}

		// 从当前可见区域的位置弹回顶部
		Rect rect = new Rect();
		this.getLocalVisibleRect(rect);
		Animation am = new TranslateAnimation(0, 0, -rect.top, 0);
		am.setDuration(300);
		this.startAnimation(am);
		this.scrollTo(0, 0);
		return super.dispatchTouchEvent(ev);
	}

}
