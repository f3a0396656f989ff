/*
 * Handles a tap on a row's consult button, whose tag holds the row's ExpertInfo. With no user id
 * it shows the login dialog, and if the user id equals the expert's uid it shows the
 * not_self_question toast. Otherwise it opens ExpertQuestionCommitActivity with "expertBean" and
 * "catory_id" extras.
 */
package com.quaranor.adapter;

import android.content.Intent;
import android.view.View;

import com.quaranor.cache.ToastUtil;
import com.quaranor.data.ExpertInfo;
import com.quaranor.job1001.R;
import com.quaranor.v1_9.activity.ExpertQuestionCommitActivity;

class ExpertClickListener implements View.OnClickListener {
	
	final ExpertAdapter adapter;

	ExpertClickListener(ExpertAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ExpertInfo currentItem = (ExpertInfo) v.getTag();
		if (adapter.userId == null) {
			adapter.showLoginDialog();
			return;
		}
		if (adapter.userId.equals(currentItem.getUid())) {
			ToastUtil.showToast(adapter.context, R.string.not_self_question);
			return;
		}
		Intent intent = new Intent(adapter.context, ExpertQuestionCommitActivity.class);
		intent.putExtra("expertBean", currentItem);
		intent.putExtra("catory_id", adapter.categoryId);
		adapter.context.startActivity(intent);
	}

}
