/*
 * Completion handler for a student-leader delete started by StudentLeaderFragment.onDeleteItem.
 * The dialog is dismissed whatever the result. Only on success is the form at the captured
 * position removed, and the cached leader list, the key person_studengLeaderId and the id handed
 * to ResumeFragment.removeCached.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class LeaderDeleteCallback implements ResultCallback {
	final StudentLeaderFragment fragment;
	private final LoadingDialog dialog;
	private final int position;
	private final String id;

	LeaderDeleteCallback(StudentLeaderFragment fragment, LoadingDialog dialog,
			int position, String id) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onResult(boolean result, Object tag) {
		dialog.dismiss();
		// The view goes by its index, the cached item by its id.
		if (result) {
			fragment.removeLeaderAt(position);
			ResumeFragment.removeCached(fragment.resumeInfo.getLeaderList(), "person_studengLeaderId", id);
		}
	}

}
