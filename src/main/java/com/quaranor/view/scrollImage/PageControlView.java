/*
 * Row of indicator images for a paged view: setCount rebuilds one ImageView per page, and
 * selectPage marks the current page by disabling its indicator while enabling the rest. setCount
 * must run before selectPage, because indicators is null until then.
 */
package com.quaranor.view.scrollImage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaranor.job1001.R;

public class PageControlView extends LinearLayout {

	private ImageView[] indicators = null;
	private Context context;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void selectPage(int index) {
		final int count = indicators.length;
		for (int i = 0; i < count; i++) {
			indicators[i].setEnabled(true);
		}
		// index must lie in 0..count-1, or this throws ArrayIndexOutOfBoundsException.
		indicators[index].setEnabled(false);
	}

	public void setCount(int count) {
		this.removeAllViews();
		indicators = new ImageView[count];
		for (int i = 0; i < count; i++) {
			indicators[i] = new ImageView(this.context);
			indicators[i].setBackgroundResource(R.drawable.page_indicator_bg);
			LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, 8 on each side, with no density scaling.
			lp.leftMargin = 8;
			lp.rightMargin = 8;
			indicators[i].setLayoutParams(lp);
			this.addView(indicators[i]);
		}
	}
}
