/*
 * Shows a resume's awards as a vertical list of editable forms built from resumeInfo's cached
 * award list. The forms load through notifyLoader, which creates the inherited loader, so it must
 * run before any submit or delete. When the cached list is null, the loader fetches it and
 * AwardLoadCallback caches the list and adds the forms. Forms call back through submitWithDialog
 * to insert or update. They call requestWithArgs and requestWithParams to open the shared
 * CertDialogFragment, whose answers arrive in onDateFieldSet and onDeleteItem. A delete removes
 * the form and renumbers the rest.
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

import java.util.ArrayList;
import java.util.HashMap;

import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.quaranor.tabs.VarargsCallback;
import com.quaranor.v1_5.resume.section.AwardSection;
import com.quaranor.view.AwardInfoForm;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm.WorkIdListener;

public class AwardFragment extends ResumeFragment implements View.OnClickListener, ResumeRequestCallbacks, CertActions {

	private LinearLayout contentLayout;
	private ScrollView scrollView;
	private Handler handler;
	View loadingView;
	/**
	 * One dialog fragment, created on first use and reused for both date picking and delete
	 * confirmation; each show replaces its arguments.
	 */
	private CertDialogFragment pickerFragment = null;
	/**
	 * Updater from the latest requestWithArgs; onDateFieldSet needs requestWithArgs to have run
	 * first.
	 */
	private VarargsCallback model;

	/**
	 * Builds the forms only when the superclass reports a first load, and returns false whatever
	 * it reports.
	 */
	@Override
	public boolean tryFirstLoad() {
		if (super.tryFirstLoad()) {
			notifyLoader();
		}
		return false;
	}

	/**
	 * Lets AwardRetryClickListener rerun the load after a network error.
	 */
	static void access$200(AwardFragment fragment) {
		fragment.notifyLoader();
	}
	/**
	 * A null cached list means nothing is loaded yet, so the loader fetches by uid and
	 * AwardLoadCallback adds the forms later. A cached empty list still gets one blank form so
	 * there is something to fill in. Otherwise there is one form per cached map.
	 */
	private void notifyLoader() {
		if (loader == null) {
			loader = new AwardSection(getActivity());
		}
		ArrayList<HashMap> data = resumeInfo.getAwardList();
		if (data == null) {
			loader.load(resumeInfo.getUid(), new AwardLoadCallback(this));
		} else {
			loadingView.setVisibility(View.GONE);
			if (data.isEmpty()) {
				addAwardView(new HashMap());
			} else {
				for (HashMap map : data)
					addAwardView(map);
			}
		}
	}
	static void access$300(AwardFragment fragment, HashMap map) {
		fragment.addAwardView(map);
	}
	/**
	 * The title number is the child count after adding, so the form is numbered from 1. For
	 * example, with two forms present the new one gets 3.
	 */
	private void addAwardView(HashMap hashMap) {
		AwardInfoForm form = new AwardInfoForm(getActivity(), R.layout.resume_award_layout);
		form.setResumeManager(this);
		contentLayout.addView(form.getRootView());
		form.updateTitle(contentLayout.getChildCount());
		form.fillForm(hashMap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.resume_common_fragment_layout, container, false);
		loadingView = rootView.findViewById(R.id.dataloading);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.scroll_content);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_layout);
		// Inflating the stub yields the add button, which is labelled for awards and handled by
		// onClick.
		ViewStub stub = (ViewStub) rootView.findViewById(R.id.add_resumeitem);
		View layout = stub.inflate();
		Button btn = (Button) layout.findViewById(R.id.add_btn);
		btn.setText(R.string.add_new_award_info);
		btn.setOnClickListener(this);
		return rootView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			if (handler == null)
				handler = new Handler();
			// The first scroll distance is measured before the new form exists. The second, posted
			// 100 ms later, uses the scroll view's height once the form has had time to be laid
			// out.
			handler.post(new ScrollRunnable(contentLayout.getBottom() - scrollView.getScrollY(), scrollView));
			addAwardView(new HashMap());
			handler.postDelayed(new ScrollRunnable(scrollView.getHeight(), scrollView), 100);
			break;
		}
	}

	/**
	 * Called by AwardLoadCallback on a failed fetch: it swaps the loading indicator for the error
	 * expression, and a tap on that expression retries.
	 */
	final void showNetError() {
		LinearLayout idsLayout = (LinearLayout) loadingView.findViewById(R.id.loading_ids);
		idsLayout.setVisibility(View.INVISIBLE);
		LinearLayout expressionLayout = (LinearLayout) loadingView.findViewById(R.id.loading_expression);
		expressionLayout.setVisibility(View.VISIBLE);
		ImageView expImg = (ImageView) expressionLayout.findViewById(R.id.loading_express_img);
		expImg.getDrawable().setLevel(2);
		TextView expMsg = (TextView) expressionLayout.findViewById(R.id.loading_express_msg);
		expMsg.setText(R.string.net_error_cause2);
		// Retry callback
		expressionLayout.setOnClickListener(new AwardRetryClickListener(this, idsLayout, expressionLayout));
	}

	/**
	 * A map lacking either person_awardId or personId is inserted with personId set to the uid,
	 * and AwardInsertCallback caches it on success. A map with both keys is updated instead, and
	 * the cache is not touched. For example, a map holding only personId is still inserted.
	 */
	@Override
	public void submitWithDialog(HashMap param, WorkIdListener callback) {
		LoadingDialog dialog = new LoadingDialog(getActivity());
		if (!param.containsKey("person_awardId") || !param.containsKey("personId")) {
			param.put("personId", resumeInfo.getUid());
			dialog.setMessage(R.string.work_exp_inserting);
			dialog.show();
			loader.add(param, new AwardInsertCallback(this, dialog, callback, param));
		} else {
			dialog.setMessage(R.string.work_exp_updating);
			dialog.show();
			loader.update(param, new AwardUpdateDismissCallback(this, dialog));
		}
	}

	/**
	 * Awards need neither lookup, so both requests do nothing.
	 */
	@Override
	public void requestById(int requestId, VarargsCallback updater) {}
	@Override
	public void requestByNameAndId(String id, int position, VarargsCallback updater) {}

	/**
	 * args[0] is the form's current time text and must be present; type 0 opens the date picker,
	 * whose result comes back through onDateFieldSet.
	 */
	@Override
	public void requestWithArgs(VarargsCallback updater, String... args) {
		model = updater;
		if (pickerFragment == null) {
			pickerFragment = new CertDialogFragment();
			pickerFragment.setListener(this);
		}
		Bundle bundle = new Bundle(2);
		bundle.putInt("type", 0);
		bundle.putString("time", args[0]);
		pickerFragment.setArguments(bundle);
		pickerFragment.show(getActivity().getSupportFragmentManager(), "time_award");
	}

	/**
	 * Type 1 opens the delete confirmation carrying the form's index and its person_awardId, which
	 * HashMap.get returns as null for a form never saved.
	 */
	@Override
	public void requestWithParams(int position, HashMap param) {
		if (pickerFragment == null) {
			pickerFragment = new CertDialogFragment();
			pickerFragment.setListener(this);
		}
		Bundle bundle = new Bundle(3);
		bundle.putInt("type", 1);
		bundle.putInt("delIndex", position);
		bundle.putString("delId", (String) param.get("person_awardId"));
		pickerFragment.setArguments(bundle);
		pickerFragment.show(getActivity().getSupportFragmentManager(), "del_award");
	}

	@Override
	public void onDateFieldSet(String date) {
		model.dispatch(date);
	}

	/**
	 * A blank id means the form was never saved, so it is removed at once with no server call.
	 * Otherwise the server delete runs, and AwardDeleteCallback removes the form and its cached
	 * entry only on success.
	 */
	@Override
	public void onDeleteItem(String awardId, int position) {
		if (!StringUtil.isBlank(awardId)) {
			LoadingDialog dialog = new LoadingDialog(getActivity());
			dialog.setMessage(R.string.work_exp_deleting);
			dialog.show();
			loader.delete(awardId, resumeInfo.getUid(), new AwardDeleteCallback(this, dialog, position, awardId));
		} else {
			removeAwardAt(position);
		}
	}

	static void access$500(AwardFragment fragment, int position) {
		fragment.removeAwardAt(position);
	}
	/**
	 * After the removal every remaining form is renumbered from 1 and tagged with its zero-based
	 * index. For example, deleting index 1 of three forms makes the old third form title 2 with
	 * tag 1.
	 */
	private void removeAwardAt(int position) {
		contentLayout.removeViewAt(position);
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);
			TextView title = (TextView) view.findViewById(R.id.award_info_title);
			title.setText(getString(R.string.award_info_title, String.valueOf(i + 1)));
			title.setTag(i);
		}
	}

}
