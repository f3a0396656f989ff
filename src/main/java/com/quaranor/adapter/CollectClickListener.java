/*
 * Click handler for one row's collect button in QuestionDetailAdapter that works through the
 * owner's shared fields. It stores the clicked JobInfo in owner.detailInfo and builds a new
 * AttendManager whose results go to a CollectResultCallback holding the same row holder. It then
 * shows the loading dialog and asks for either a collect or a cancel.
 */
package com.quaranor.adapter;

import android.view.View;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.AttendManager;
import com.quaranor.data.JobInfo;

class CollectClickListener implements android.view.View.OnClickListener {
	final QuestionDetailAdapter owner;
	private final int position;
	private final QuestionDetailAdapter.QuestionDetailViewHolder holder;

	CollectClickListener(QuestionDetailAdapter paramQuestionDetailAdapter,
			int paramInt, QuestionDetailAdapter.QuestionDetailViewHolder paramQuestionDetailViewHolder) {
		this.owner = paramQuestionDetailAdapter;
		this.position = paramInt;
		this.holder = paramQuestionDetailViewHolder;
	}

	public void onClick(View paramView) {
		// no user id yet: let the owner handle it instead of collecting
		if (this.owner.config.getUid() == null) {
			this.owner.listener.onResult(true, 291);
		} else {
			this.owner.detailInfo = ((JobInfo) this.owner.items
					.get(this.position));
			this.owner.presenter = new AttendManager(this.owner.context,
					new CollectResultCallback(this, this.holder));
			// A min-age of 1 marks the item as collected, because CollectResultCallback sets it to
			// 1 after a collect and to 0 after a cancel; any other value takes the collect branch.
			if (this.owner.detailInfo.getMinAge() != 1) {
				this.owner.loadingDialog.setMessage(R.string.loading_collect);
				this.owner.loadingDialog.show();
				this.owner.presenter.collect(this.owner.config.getUid(),
						this.owner.detailInfo.getJobId(),
						this.owner.detailInfo.getAddress());
			} else {
				this.owner.loadingDialog.setMessage(R.string.loading_cancel_collect);
				this.owner.loadingDialog.show();
				this.owner.presenter.cancelCollect(this.owner.config.getUid(),
						this.owner.detailInfo.getAddress());
			}
		}
	}
}
