/*
 * Sets the consult button's background to expert2 on press and back to expert1 on release or
 * cancel, then requests a redraw. Returning false leaves the event unconsumed, so the button's
 * click listener still runs.
 */
package com.quaranor.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.quaranor.job1001.R;

class ExpertTouchListener implements View.OnTouchListener {
	final ExpertAdapter adapter; 
	private final ExpertAdapter.ExpertHolder holder;

	ExpertTouchListener(ExpertAdapter adapter, ExpertAdapter.ExpertHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			holder.consult.setBackgroundResource(R.drawable.expert2);
			break;

		case MotionEvent.ACTION_UP:
			holder.consult.setBackgroundResource(R.drawable.expert1);
			break;

		case MotionEvent.ACTION_CANCEL:
			holder.consult.setBackgroundResource(R.drawable.expert1);
			break;
		}
		v.postInvalidate();
		return false;
	}
}
