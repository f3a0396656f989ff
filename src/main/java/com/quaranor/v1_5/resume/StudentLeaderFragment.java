/*
 * Manages a scrolling list of student-leader forms. notifyLoader fills it from resumeInfo's cached
 * leader list or, when none is cached, from a StudentLeaderSection load whose LeaderLoadCallback
 * adds the forms or calls showLoadError. Each form calls back through submitWithDialog,
 * requestWithArgs and requestWithParams, and the shared CertDialogFragment answers through
 * onDateFieldSet and onDeleteItem. The insert and delete callbacks keep the cached list in step
 * with the views. Titles are numbered from child positions, so removals go through removeLeaderAt.
 */
package com.quaranor.v1_5.resume;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaranor.tabs.VarargsCallback;
import com.quaranor.job1001.R;
import com.quaranor.cache.StringUtil;
import com.quaranor.v1_5.resume.section.StudentLeaderSection;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.StudentLeaderInfoView;
import com.quaranor.view.WorkExpForm;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentLeaderFragment extends ResumeFragment implements
		View.OnClickListener, ResumeRequestCallbacks, CertActions {
	/**
	 * Package-visible so LeaderLoadCallback can hide it once data arrives.
	 */
	View loadingView;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private Handler handler;
	/**
	 * Assigned only in requestWithArgs and read in onDateFieldSet, so a picked date goes to the
	 * form that asked last.
	 */
	private VarargsCallback selectCallback;
	/**
	 * Created on the first date or delete request and reused for both, with fresh arguments each
	 * time.
	 */
	private CertDialogFragment editDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.resume_common_fragment_layout, container, false);
		loadingView = contentView.findViewById(R.id.dataloading);
		contentLayout = (LinearLayout) contentView
				.findViewById(R.id.scroll_content);
		scrollView = (ScrollView) contentView.findViewById(R.id.scroll_layout);
		ViewStub viewStub = (ViewStub) contentView
				.findViewById(R.id.add_resumeitem);
		// The add button exists only after this inflate, and a ViewStub can be inflated once.
		View view = viewStub.inflate();
		Button addButton = (Button) view.findViewById(R.id.add_btn);
		addButton.setText(R.string.add_new_sw_info);
		addButton.setOnClickListener(this);
		return contentView;
	}

	@Override
	public boolean tryFirstLoad() {
		// Loads only when the base class allows it; false is returned either way.
		if (super.tryFirstLoad()) {
			notifyLoader();
		}
		return false;
	}

	void notifyLoader() {
		// Within this class the loader is created only here, and submitWithDialog and onDeleteItem
		// use it, so they depend on this having run.
		if (loader == null) {
			loader = new StudentLeaderSection(getActivity());
		}
		ArrayList leaders = resumeInfo.getLeaderList();
		// null means never fetched; an empty cached list still gets one blank form to fill in.
		if (leaders == null) {
			loader.load(resumeInfo.getUid(), new LeaderLoadCallback(this));
		} else {
			loadingView.setVisibility(View.GONE);
			if (leaders.isEmpty()) {
				addLeaderView(new HashMap());
			} else {
				for (Object item : leaders) {
					addLeaderView((HashMap) item);
				}
			}
		}
	}

	final void showLoadError() {
		LinearLayout idsLayout = (LinearLayout) loadingView
				.findViewById(R.id.loading_ids);
		// INVISIBLE keeps the loading layout's space while the error panel is shown.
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
		// idsLayout is passed as the retry listener's content layout, so a click swaps the two
		// panels back before notifyLoader runs again.
		expressionLayout.setOnClickListener(new LeaderRetryClickListener(
				this, idsLayout, expressionLayout));
	}

	void addLeaderView(HashMap leaderItem) {
		StudentLeaderInfoView infoView = new StudentLeaderInfoView(
				getActivity(), R.layout.resume_sw_layout);
		infoView.setPresenter(this);
		// The form is added before updateTitle so the child count includes it: with two forms
		// shown, the new one is numbered 3.
		contentLayout.addView(infoView.getRootView());
		infoView.updateTitle(contentLayout.getChildCount());
		infoView.fillForm(leaderItem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			if (handler == null) {
				handler = new Handler();
			}
			// The first scroll distance is measured before the blank form is added. The second,
			// posted 100 ms later, uses the scroll view's height after the form is in place.
			handler.post(new ScrollRunnable(contentLayout.getBottom()
					- scrollView.getScrollY(), scrollView));
			addLeaderView(new HashMap());
			handler.postDelayed(new ScrollRunnable(scrollView.getHeight(),
					scrollView), 100);
			break;
		}
	}

	@Override
	public void submitWithDialog(HashMap item, WorkExpForm.WorkIdListener idListener) {
		LoadingDialog dialog = new LoadingDialog(getActivity());
		// A map holding both ids is treated as saved and updated. Anything else gets personId set
		// to the resume's uid and is inserted, and LeaderInsertCallback then stores the server id
		// on the form and caches the map.
		if (item.containsKey("person_studengLeaderId")
				&& item.containsKey("personId")) {
			dialog.setMessage(R.string.work_exp_updating);
			dialog.show();
			loader.update(item,
					new LeaderUpdateDismissCallback(this, dialog));
		} else {
			item.put("personId", resumeInfo.getUid());
			dialog.setMessage(R.string.work_exp_inserting);
			dialog.show();
			loader.add(item, new LeaderInsertCallback(this, dialog,
					idListener, item));
		}
	}

	@Override
	public void requestById(int requestCode,
			VarargsCallback listener) {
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
		editDialog.show(getActivity().getSupportFragmentManager(), "time_leader");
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
		// Type 1 here and type 0 in requestWithArgs share one dialog instance, told apart by type
		// and fragment tag.
		bundle.putInt("type", 1);
		bundle.putInt("delIndex", tag);
		bundle.putString("delId", (String) itemMap.get("person_studengLeaderId"));
		editDialog.setArguments(bundle);
		editDialog.show(getActivity().getSupportFragmentManager(), "del_leader");
	}

	@Override
	public void onDateFieldSet(String date) {
		// Requires requestWithArgs to have run first, since only it assigns selectCallback.
		selectCallback.dispatch(date);

	}

	@Override
	public void onDeleteItem(String id, int position) {
		// A blank id skips the server and removes the view at once; otherwise removal waits for
		// LeaderDeleteCallback to report success.
		if (StringUtil.isBlank(id)) {
			removeLeaderAt(position);
		} else {
			LoadingDialog dialog = new LoadingDialog(getActivity());
			dialog.setMessage(R.string.work_exp_deleting);
			dialog.show();
			loader.delete(id, resumeInfo.getUid(),
					new LeaderDeleteCallback(this, dialog, position, id));
		}
	}

	void removeLeaderAt(int position) {
		// Remaining titles and tags are renumbered: with forms 1, 2 and 3, removing position 1
		// leaves the old third form at index 1, titled 2, with tag 1.
		contentLayout.removeViewAt(position);
		for (int index = 0; index < contentLayout.getChildCount(); index++) {
			View view = contentLayout.getChildAt(index);
			TextView titleView = (TextView) view
					.findViewById(R.id.sw_info_title);
			titleView.setText(this.getString(R.string.sw_des_titles, new Object[] { String
					.valueOf(index + 1) }));
			titleView.setTag(index);
		}
	}
}
