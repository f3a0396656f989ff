/*
 * Handles the outcome of the collect or cancel that CollectClickListener starts, reaching the
 * adapter's shared state through clickListener.owner. On success it changes the owner's detailInfo
 * count and min-age flag. It then rebuilds the owner's shared span builder and sets it as the
 * holder's collect button text. On success or failure it shows a short toast.
 */
package com.quaranor.adapter;

import android.widget.Toast;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;

class CollectResultCallback implements ResultCallback {
	final CollectClickListener clickListener;
	private final QuestionDetailAdapter.QuestionDetailViewHolder holder;

	CollectResultCallback(CollectClickListener paramCollectClickListener,
			QuestionDetailAdapter.QuestionDetailViewHolder paramQuestionDetailViewHolder) {
		this.clickListener = paramCollectClickListener;
		this.holder = paramQuestionDetailViewHolder;
	}

	@Override
	public void onResult(boolean paramBoolean, Object paramObject) {
		this.clickListener.owner.loadingDialog.dismiss();
		// The result object is read through toString and parseInt, so a non-numeric value throws
		// NumberFormatException. 8 takes the collected branch and 9 the cancelled branch; any
		// other value only dismisses the dialog.
		switch (Integer.parseInt(paramObject.toString())) {
		case 8:
			if (paramBoolean) {
				this.clickListener.owner.detailInfo
						.setViewCount(1 + this.clickListener.owner.detailInfo
								.getViewCount());
				this.clickListener.owner.detailInfo.setMinAge(1);
				this.clickListener.owner.builder.clear();
				this.clickListener.owner.builder.clearSpans();
				this.clickListener.owner.builder.append(
						this.clickListener.owner.context
								.getString(R.string.has_collect2, Integer
										.valueOf(this.clickListener.owner.detailInfo
												.getViewCount())));
				// Colours from index 2 to the end with flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE); for a
				// 6-character string that covers indices 2 to 6.
				this.clickListener.owner.builder.setSpan(
						this.clickListener.owner.bkSpan, 2,
						this.clickListener.owner.builder.length(), 33);
				this.holder.collectButton
						.setText(this.clickListener.owner.builder);
				Toast.makeText(this.clickListener.owner.context,
						R.string.shoucang_success, 0).show();
			} else {
				Toast.makeText(this.clickListener.owner.context,
						R.string.shoucang_failed, 0).show();
			}
			break;
		case 9:
			if (paramBoolean) {
				// Undoes the +1 of the collect branch and resets the flag to 0, so the next click
				// on this item collects again.
				this.clickListener.owner.detailInfo
						.setViewCount(-1 + this.clickListener.owner.detailInfo
								.getViewCount());
				this.clickListener.owner.detailInfo.setMinAge(0);
				this.clickListener.owner.builder.clear();
				this.clickListener.owner.builder.clearSpans();
				this.clickListener.owner.builder.append(
						this.clickListener.owner.context.getString(
								R.string.shoucang, Integer
										.valueOf(this.clickListener.owner.detailInfo
												.getViewCount())));
				this.clickListener.owner.builder.setSpan(
						this.clickListener.owner.bkSpan, 2,
						this.clickListener.owner.builder.length(), 33);
				this.holder.collectButton
						.setText(this.clickListener.owner.builder);
				Toast.makeText(this.clickListener.owner.context,
						R.string.cancel_collect_success, 0).show();
			} else {
				Toast.makeText(this.clickListener.owner.context,
						R.string.cancel_collect_failed, 0).show();
			}
			break;
		default:
			break;
		}
	}
}
