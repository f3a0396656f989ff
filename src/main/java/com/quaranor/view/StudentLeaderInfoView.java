/*
 * Edits one student-leader entry held as a map of string keys: name, start date, stop date or an
 * open-ended flag, and a description limited to 500 characters. fillForm supplies the map that the
 * date callbacks, save and delete all read and write, so both it, with a non-null map, and
 * setPresenter must be called before the user clicks. Date picking and saving go through the
 * presenter, whose callbacks write the chosen dates and the saved id back into the same map.
 */
package com.quaranor.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.v1_5.resume.ResumeRequestCallbacks;

import java.util.Date;
import java.util.HashMap;

public class StudentLeaderInfoView extends BaseInflatedView implements
		View.OnClickListener, SuggestionSendView.ClearCallBack {

	private ResumeRequestCallbacks presenter;
	
	/**
	 * Field initializers run after the BaseInflatedView constructor has inflated the layout, so
	 * this lookup finds the title.
	 */
	private TextView titleView = (TextView) findViewById(R.id.sw_info_title);
	private EditText nameEdit;
	TextView startTimeView;
	TextView stopTimeView;
	private SuggestionSendView suggestionView;
	private EditText descEdit;
	/**
	 * Shared with the callback classes, which write dates, the open-ended flag and the saved id
	 * into it.
	 */
	HashMap formData;
	
	public StudentLeaderInfoView(Activity activity, int layout) {
		super(activity, layout);
		
		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.sw_name);
		nameEdit = (EditText) nameLayout.findViewById(R.id.edit_content);
		nameEdit.setHint(R.string.sw_info_namehint);
		TextView v = (TextView) nameLayout.findViewById(R.id.edit_title);
		v.setText(R.string.sw_info_name);
		
		LinearLayout startLayout = (LinearLayout) findViewById(R.id.sw_btime);
		startLayout.setOnClickListener(this);
		startTimeView = (TextView) startLayout.findViewById(R.id.text_content);
		v = (TextView) startLayout.findViewById(R.id.text_title);
		v.setText(R.string.edu_info_newbtime);
		
		LinearLayout stopLayout = (LinearLayout) findViewById(R.id.sw_stime);
		stopLayout.setOnClickListener(this);
		stopTimeView = (TextView) stopLayout.findViewById(R.id.text_content);
		v = (TextView) stopLayout.findViewById(R.id.text_title);
		v.setText(R.string.edu_info_newstime);
		
		v = (TextView) findViewById(R.id.sw_des_title);
		v.setText(R.string.sw_des_edittitle);
		suggestionView = (SuggestionSendView) findViewById(R.id.sw_des_send_view);
		int max = 500;
		suggestionView.updateCount(max, 0);
		suggestionView.setCallBack(this);
		
		descEdit = (EditText) findViewById(R.id.sw_des_edit);
		descEdit.setHint(R.string.sw_des_hint);
		descEdit.addTextChangedListener(new LengthTextWatcher(suggestionView, max));
		
		Button button = (Button) findViewById(R.id.save);
		button.setOnClickListener(this);
		
		button = (Button) findViewById(R.id.delete);
		button.setOnClickListener(this);
	}
	
	public void setPresenter(ResumeRequestCallbacks callbacks) {
		this.presenter = callbacks;
	}
	
	/**
	 * Shows the 1-based position in the title and stores position - 1 as the tag, so position 3
	 * stores 2; delete sends that index.
	 */
	public void updateTitle(int position) {
		titleView.setText(context.getString(R.string.sw_des_titles, position));
		titleView.setTag(position - 1);
	}
	
	public void fillForm(HashMap map) {
		// A null map is ignored and the previous map is kept; an empty map becomes the form data
		// but leaves the fields untouched.
		if (map == null) return;
		
		formData = map;
		
		if (!formData.isEmpty()) {
			nameEdit.setText((CharSequence) formData.get("person_studentLeaderjob"));
			
			descEdit.setText((CharSequence) formData.get("person_studentLeaderjobdesc"));
			int max = 500;
			// Recounts from the loaded description so the counter matches the pre-filled text.
			suggestionView.updateCount(max, descEdit.getEditableText().length());
			
			if (!DateUtil.isInvalidDate((String) formData
							.get("person_studentLeaderstartdate"))) {
				startTimeView
						.setText(((String) formData.get("person_studentLeaderstartdate"))
								.substring(0, 7));	
			}
			
			// Flag "1" takes precedence over any stop date, so the fixed stop value written for
			// open-ended entries is never shown.
			if ("1".equals((String) formData.get("person_studentLeaderisshow"))) {
				stopTimeView.setText(R.string.istonow);
			} else if (!DateUtil.isInvalidDate((String) formData
							.get("person_studentLeaderstopdate"))) {
				stopTimeView.setText(((String) formData.get("person_studentLeaderstopdate"))
								.substring(0, 7));
			}			
		}
	}

	@Override
	public void notifyLoader() {
		// Runs after the counter's cancel button has reset the count, so the description is
		// emptied to match.
		descEdit.setText("");
	}
	
	/**
	 * Only the typed fields are copied here; the dates and the flag were already put in the map by
	 * the picker callbacks.
	 */
	private void collectForm() {
		formData.put("person_studentLeaderjob", 
				nameEdit.getEditableText().toString());
		
		formData.put("person_studentLeaderjobdesc", 
				descEdit.getEditableText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sw_btime:
			// The stored date goes to the presenter together with a callback that writes the
			// chosen date back into the map.
			presenter.requestWithArgs(new StartDateCallback(this),
						(String) formData.get("person_studentLeaderstartdate"));
			break;
		case R.id.sw_stime:
			presenter.requestWithArgs(new StopDateCallback(this),
						(String) formData.get("person_studentLeaderstopdate"));
			break;
		case R.id.save:
			if (validateForm()) {
				collectForm();
				presenter.submitWithDialog(formData, new LeaderIdCallback(this));
			}
			break;
		case R.id.delete:
			presenter.requestWithParams((Integer) titleView.getTag(), formData);
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own message: name,
	 * a present and valid start date, a present flag and stop date with the date valid unless the
	 * flag is "1", the description, the counter, and then date order.
	 */
	private boolean validateForm() {
		if (StringUtil.isBlankEditable(nameEdit.getEditableText())) {
			nameEdit.requestFocus();
			nameEdit.setError(context.getString(R.string.sw_info_namenull));
			return false;
		}
		
		if (formData != null 
				&& formData.containsKey("person_studentLeaderstartdate")) {
			if (DateUtil.isInvalidDate((String) formData
					.get("person_studentLeaderstartdate"))) {
				ToastUtil.showToast(context, R.string.sw_info_btimenull);
				return false;
			}		
		} else {
			ToastUtil.showToast(context, R.string.sw_info_btimenull);
			return false;
		}
		
		if (formData != null
				&& formData.containsKey("person_studentLeaderstopdate")
				&& formData.containsKey("person_studentLeaderisshow")) {
			if (((String) formData.get("person_studentLeaderisshow"))
						.equals("0")
					&& DateUtil.isInvalidDate((String) formData
								.get("person_studentLeaderstopdate"))) {
				ToastUtil.showToast(context, R.string.sw_info_stimenull);
				return false;
			}
		} else {
			ToastUtil.showToast(context, R.string.sw_info_stimenull);
			return false;
		}
		
		if (StringUtil.isBlankEditable(descEdit.getEditableText())) {
			ToastUtil.showToast(context, R.string.sw_info_desnull);
			return false;
		}
		
		// A negative length from the counter rejects the form with the over-length message.
		if (suggestionView.getLength() < 0) {
			ToastUtil.showToast(context, R.string.send_outof_length);
			return false;
		}
		
		// With flag "1", a start in the current month and year passes even if its day is still
		// ahead; a start in a later month fails.
		if ("1".equals(formData.get("person_studentLeaderisshow"))) {
			
			Date start = DateUtil.parseDate((String) formData
					.get("person_studentLeaderstartdate"));
			Date today = new Date();	
			if (today.getMonth() == start.getMonth() && today.getYear() == start.getYear()) {
				return true;
			}
			
			if (start.after(today)) {
				ToastUtil.showToast(context, R.string.btime_after_stime);
				return false;
			}
			
		} else if ("0".equals(formData.get("person_studentLeaderisshow"))) {
			
			Date start = DateUtil.parseDate(
					(String) formData.get("person_studentLeaderstartdate"));
			Date end = DateUtil.parseDate(
					(String) formData.get("person_studentLeaderstopdate"));
			
			// The same rule holds for a fixed end: a start in the end's month passes whatever the
			// day, otherwise the start must not be after the end.
			if (start.getMonth() == end.getMonth() && start.getYear() == end.getYear()) {
				return true;
			}
			
			if (start.after(end)) {
				ToastUtil.showToast(context, R.string.btime_after_stime);
				return false;
			}
		}
		return true;
	}
}
