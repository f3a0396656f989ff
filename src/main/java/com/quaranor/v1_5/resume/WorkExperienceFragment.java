/*
 * Shows a resume's work experience in one of two modes chosen by resumeInfo.isRefreshing(). When
 * refreshing, onActivityCreated builds a single free-text editor for the gzjl value, saved through
 * WorkExpSaveClickListener. Otherwise it adds an add button, and tryFirstLoad triggers loadItems,
 * which fills a list of WorkExpForm views from the cached work list or a WorkSection load. Picker
 * results return through onActivityResult and dialog answers through onDateFieldSet and
 * onDeleteItem. The insert and delete callbacks keep the cached list in step with the views.
 */
package com.quaranor.v1_5.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaranor.tabs.VarargsCallback;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SearchInfoChoosenActivity;
import com.quaranor.cache.MapUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.v1_5.resume.section.WorkSection;
import com.quaranor.view.LengthTextWatcher;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.SuggestionSendView;
import com.quaranor.view.WorkExpForm;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkExperienceFragment extends ResumeFragment implements
		View.OnClickListener, ResumeRequestCallbacks, CertActions {
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private Handler handler;
	/**
	 * Kept from onCreateView and inflated only in list mode, by notifyLoader.
	 */
	private ViewStub addStub;
	/**
	 * Assigned by both requestById and requestWithArgs; whichever ran last receives the next
	 * picker result or date.
	 */
	private VarargsCallback selectCallback;
	private CertDialogFragment editDialog = null;
	/**
	 * Package-visible for WorkExpLoadCallback, which hides it once the list loads.
	 */
	View loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.resume_common_fragment_layout, container, false);
		loadingView = contentView.findViewById(R.id.dataloading);
		contentLayout = (LinearLayout) contentView
				.findViewById(R.id.scroll_content);
		scrollView = (ScrollView) contentView.findViewById(R.id.scroll_layout);
		addStub = (ViewStub) contentView.findViewById(R.id.add_resumeitem);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (resumeInfo.isRefreshing()) {
			// Only the gzjl entry is taken from the resume map; a null result becomes an empty map
			// so the editor starts blank.
			HashMap work = MapUtil.filterKeys(resumeInfo.getResumeMap(),
					new String[] { "gzjl" });
			if (work == null) {
				work = new HashMap();
			}
			showEditForm(work);
		} else {
			// In list mode only the add button is set up here; the items themselves come through
			// tryFirstLoad.
			notifyLoader();
		}
	}

	@Override
	public boolean tryFirstLoad() {
		// Refreshing mode never loads the list, since it shows the single editor instead; false is
		// returned in every case.
		if (super.tryFirstLoad() && !resumeInfo.isRefreshing()) {
			loadItems();
		}
		return false;
	}

	private void notifyLoader() {
		// A ViewStub can be inflated once, so this must not run twice for the same view.
		View view = addStub.inflate();
		Button addButton = (Button) view.findViewById(R.id.add_btn);
		addButton.setText(R.string.add_new_work_exp);
		addButton.setOnClickListener(this);
	}

	final void loadItems() {
		// Within this class the loader is created only here; submitWithDialog and onDeleteItem
		// depend on it.
		if (loader == null) {
			loader = new WorkSection(getActivity());
		}
		ArrayList work = resumeInfo.getWorkList();
		// null means the list was never fetched; an empty cached list still shows one blank form.
		if (work == null) {
			loader.load(resumeInfo.getUid(), new WorkExpLoadCallback(this));
		} else {
			loadingView.setVisibility(View.GONE);
			if (work.isEmpty()) {
				addItemView(new HashMap());
			} else {
				for (Object item : work) {
					addItemView((HashMap) item);
				}
			}
		}

	}

	final void showLoadError() {
		LinearLayout idsLayout = (LinearLayout) loadingView
				.findViewById(R.id.loading_ids);
		idsLayout.setVisibility(View.INVISIBLE);
		LinearLayout expressionLayout = (LinearLayout) loadingView
				.findViewById(R.id.loading_expression);
		expressionLayout.setVisibility(View.VISIBLE);
		ImageView emotion = (ImageView) expressionLayout
				.findViewById(R.id.loading_express_img);
		emotion.getDrawable().setLevel(2);
		TextView errorMessage = (TextView) expressionLayout
				.findViewById(R.id.loading_express_msg);
		errorMessage.setText(R.string.net_error_cause2);
		// idsLayout becomes the retry listener's content layout, so a click restores it, hides
		// this panel and calls loadItems.
		expressionLayout.setOnClickListener(new ResumeRetryClickListener(
				this, idsLayout, expressionLayout));
	}

	void addItemView(HashMap workItem) {
		WorkExpForm workForm = new WorkExpForm(getActivity(),
				R.layout.new_work_expitem);
		workForm.setResumeManager(this);
		contentLayout.addView(workForm.getRootView());
		// fillForm runs before updateTitle here, but the number still counts the form just added:
		// 1 for the first.
		workForm.fillForm(workItem);
		workForm.updateTitle(contentLayout.getChildCount());
	}

	private void showEditForm(HashMap workItem) {
		loadingView.setVisibility(View.GONE);
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.resume_scroll_content, null);
		// The editor goes into contentLayout, the same container that list mode fills with forms.
		contentLayout.addView(contentView);
		((TextView) contentView.findViewById(R.id.work_skill_title))
				.setText(R.string.work_exp_text);
		final EditText resumeItemEdit = (EditText) contentView
				.findViewById(R.id.skill_edit);
		SuggestionSendView suggestionSendView = (SuggestionSendView) contentView
				.findViewById(R.id.skill_send_view);
		suggestionSendView
				.setCallBack(new SuggestionClearCallback(this, resumeItemEdit));
		// 1000 is the length limit shared with LengthTextWatcher and
		// WorkExpSaveClickListener.validate; change all three together.
		suggestionSendView.updateCount(1000, 0);
		resumeItemEdit.setHint(R.string.work_exp_hint);
		resumeItemEdit.addTextChangedListener(new LengthTextWatcher(
				suggestionSendView, 1000));
		Button save = (Button) contentView.findViewById(R.id.save);
		// The listener gets workItem itself, so the saved text is written into this same map under
		// gzjl.
		save.setOnClickListener(new WorkExpSaveClickListener(this,
				suggestionSendView, workItem, resumeItemEdit));
		// Existing text is trimmed, then the cursor and counter are set to its end: stored "
		// Sales  " becomes "Sales", with the cursor at 5 and updateCount(1000, 5).
		if (workItem != null && !workItem.isEmpty()
				&& workItem.containsKey("gzjl")) {
			String result = ((String) workItem.get("gzjl")).trim();
			resumeItemEdit.setText(result);
			int textIndex = result.length();
			resumeItemEdit.setSelection(textIndex);
			suggestionSendView.updateCount(1000, textIndex);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is the one requestById always uses; cancelled results and other codes are
		// ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					if (selectCallback != null) {
						String key = data.getStringExtra("Name");
						String value = data.getStringExtra("Value");
						selectCallback.dispatch(key, value);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void submitWithDialog(HashMap item, WorkExpForm.WorkIdListener idListener) {
		// null items are ignored. A map with both workId and personId is updated; otherwise
		// personId is added and the map is inserted.
		if (item != null) {
			LoadingDialog dialog = new LoadingDialog(getActivity());
			if (item.containsKey("workId") && item.containsKey("personId")) {
				dialog.setMessage(R.string.work_exp_updating);
				dialog.show();
				loader.update(item, new WorkExpUpdateDismissCallback(this, dialog));
			} else {
				dialog.setMessage(R.string.work_exp_inserting);
				dialog.show();
				item.put("personId", resumeInfo.getUid());
				loader.add(item, new WorkExpInsertCallback(this, dialog,
						idListener, item));
			}
		}

	}

	/**
	 * 请求获取相应的数据
	 */
	@Override
	public void requestById(int requestCode,
			VarargsCallback listener) {
		selectCallback = listener;
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchInfoChoosenActivity.class);
		// The request code travels as a string extra while the activity is always started with
		// code 1: requestById(5, cb) sends ItemType "5", and its result arrives under case 1.
		intent.putExtra("ItemType", String.valueOf(requestCode));
		startActivityForResult(intent, 1);
	}

	@Override
	public void requestByNameAndId(String tagName, int requestCode,
			VarargsCallback listener) {

	}

	/**
	 * 请求输入文本
	 */
	@Override
	public void requestWithArgs(VarargsCallback listener,
			String... args) {
		selectCallback = listener;
		if (editDialog == null) {
			editDialog = new CertDialogFragment();
			editDialog.setListener(this);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		// args must hold at least one element; the first goes to the dialog under time.
		bundle.putString("time", args[0]);
		editDialog.setArguments(bundle);
		editDialog.show(getActivity().getSupportFragmentManager(), "time_edus");
	}

	/**
	 * 请求删除
	 */
	@Override
	public void requestWithParams(int tag, HashMap itemMap) {
		if (editDialog == null) {
			editDialog = new CertDialogFragment();
			editDialog.setListener(this);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("delIndex", tag);
		// The delete prompt carries the form's index and workId under delIndex and delId, shown
		// under the tag del_edus.
		bundle.putString("delId", (String) itemMap.get("workId"));
		editDialog.setArguments(bundle);
		editDialog.show(getActivity().getSupportFragmentManager(), "del_edus");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			if (handler == null) {
				handler = new Handler();
			}
			// The first scroll distance is measured before the new form is added. The second, run
			// 100 ms later, uses the scroll view's height once the form is in place.
			handler.post(new ScrollRunnable(contentLayout.getBottom()
					- scrollView.getScrollY(), scrollView));
			addItemView(new HashMap());
			handler.postDelayed(new ScrollRunnable(scrollView.getHeight(),
					scrollView), 100);
			break;
		}
	}

	@Override
	public void onDateFieldSet(String date) {
		// Requires selectCallback to have been set by requestWithArgs or requestById.
		selectCallback.dispatch(date);
	}

	@Override
	public void onDeleteItem(String id, int position) {
		// A blank id skips the server and removes the view now; otherwise WorkExpDeleteCallback
		// removes it only after success.
		if (StringUtil.isBlank(id)) {
			removeItemAt(position);
		} else {
			LoadingDialog dialog = new LoadingDialog(getActivity());
			dialog.setMessage(R.string.work_exp_deleting);
			dialog.show();
			loader.delete(id, resumeInfo.getUid(), new WorkExpDeleteCallback(this, dialog,
							position, id));
		}
	}

	void removeItemAt(int position) {
		contentLayout.removeViewAt(position);
		// Renumbers every remaining form from 1 and resets each title's tag to its 0-based index.
		// Removing index 0 of three makes the old second form index 0, titled 1.
		for (int index = 0; index < contentLayout.getChildCount(); index++) {
			View view = contentLayout.getChildAt(index);
			TextView titleView = (TextView) view
					.findViewById(R.id.new_work_title);
			titleView.setText(this.getString(R.string.work_exp_title, new Object[] { String
					.valueOf(index + 1) }));
			titleView.setTag(index);
		}
	}
}
