/*
 * Save handler for the single work-experience editor built by WorkExperienceFragment.showEditForm.
 * A click first checks the SuggestionSendView count. It then writes the trimmed text into the
 * shared map under gzjl, shows a progress dialog, and sends the map with the resume's uid through
 * PersonDetailRequest.updateDetail. WorkExpSaveResultCallback finishes the save.
 */
package com.quaranor.v1_5.resume;

import android.view.View;
import android.widget.EditText;

import com.quaranor.job1001.R;
import com.quaranor.cache.ToastUtil;
import com.quaranor.v1_5.resume.section.PersonDetailRequest;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.SuggestionSendView;

import java.util.HashMap;

class WorkExpSaveClickListener implements View.OnClickListener {
	final WorkExperienceFragment fragment;
	private final SuggestionSendView sendView;
	private final HashMap item;
	private final EditText inputText;

	WorkExpSaveClickListener(WorkExperienceFragment fragment, SuggestionSendView sendView, HashMap item,
			EditText inputText) {
		this.fragment = fragment;
		this.sendView = sendView;
		this.item = item;
		this.inputText = inputText;
	}

	/**
	 * Returns true only when the count is neither negative nor 1000, showing a toast for each
	 * rejected case.
	 */
	private boolean validate() {
		boolean isValidate = false;
		// The view reports the remaining length: negative when too long, the full limit when empty
		if (sendView.getLength() < 0) {
			ToastUtil.showToast(this.fragment.getActivity(),
					R.string.send_outof_length);
		} else if (sendView.getLength() == 1000) {
			ToastUtil.showToast(this.fragment.getActivity(),
					R.string.work_desc_is_null);
		} else {
			isValidate = true;
		}
		return isValidate;
	}

	@Override
	public void onClick(View v) {
		if (validate()) {
			item.put("gzjl", inputText.getEditableText()
					.toString().trim());
			LoadingDialog dialog = new LoadingDialog(this.fragment.getActivity());
			dialog.setMessage(R.string.update_resume_basicinfo);
			dialog.show();
			new PersonDetailRequest(this.fragment.getActivity()).updateDetail(
					item, this.fragment.resumeInfo.getUid(), new WorkExpSaveResultCallback(
							this, dialog, item));
		}
	}

}
