/*
 * Shows and edits the education part of a resume. When resumeInfo is refreshing, onActivityCreated
 * fills a single EducationFormView from the filtered resume map and saves it through
 * PersonDetailRequest. Otherwise it shows an add button, and the first tryFirstLoad builds one
 * EducationEditView per entry, taken from the cached order list or loaded through EduSection.
 * Pickers started by requestById or requestByNameAndId report back through onActivityResult. Date
 * and delete dialogs from CertDialogFragment report back through onDateFieldSet and onDeleteItem,
 * and each result is handed to choosenCallback. The views are looked up in onCreateView, and
 * loader is created by loadEduList before saving or deleting uses it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaranor.cache.MapUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SearchInfoChoosenActivity;
import com.quaranor.tabs.VarargsCallback;
import com.quaranor.v1_5.resume.section.EduSection;
import com.quaranor.v1_5.resume.section.PersonDetailRequest;
import com.quaranor.view.EducationEditView;
import com.quaranor.view.EducationFormView;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教育经历条目信息
 */
public class EduInfoFragment extends ResumeFragment implements View.OnClickListener,
        ResumeRequestCallbacks, CertActions {
	
    private EducationFormView eduListView;
    private Handler handler;
    private ViewStub addStub;
    View loadingView;
    private LinearLayout contentLayout;
    private ScrollView scrollLayout;
    /**
     * Holds only the keys "school", "byday", "zye", "zym" and "edus", or is an empty map when the
     * filter returns null.
     */
    HashMap resumeMap = null;
    /**
     * Set by each picker request and read when its result arrives; it holds only the most recent
     * caller.
     */
    private VarargsCallback choosenCallback;
    private PersonDetailRequest eduApi = null;

    /**
     * Count of entries at load time. requestWithParams uses it to treat deleting the only saved
     * entry as a separate case.
     */
    int eduCount = 0;

    /**
     * Created on first use and reused; each request replaces its arguments before showing it.
     */
    private CertDialogFragment timePicker = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(resumeInfo.isRefreshing()) {
            resumeMap = MapUtil.filterKeys(resumeInfo.getResumeMap(), new String[] {
                    "school", "byday", "zye", "zym", "edus"
            });
            if (resumeMap == null)
                resumeMap = new HashMap();
            showOldEduList(resumeMap);
        } else {
            showAddButton();
        }
    }

    @Override
    public boolean tryFirstLoad() {
        // The base call is true only on the first call. Loading also needs a non-refreshing state,
        // and this method returns false in every case.
        if (super.tryFirstLoad() && !resumeInfo.isRefreshing()) {
            loadEduList();
        }
        return false;
    }

    private void showOldEduList(HashMap resumeMap) {
        loadingView.setVisibility(View.GONE);
        eduListView = new EducationFormView(getActivity(), R.layout.old_edu_layout);
        eduListView.setResumeModel(this);
        eduListView.setSaveListener(new AddEduClickListener());
        contentLayout.addView(eduListView.getRootView());
        eduListView.fillData(resumeMap);
    }

    void addEduItem(HashMap map) {
        EducationEditView eduEditView;
        eduEditView = new EducationEditView(getActivity(), R.layout.new_eduitem_layout);
        eduEditView.setResumeSaver(this);
        contentLayout.addView(eduEditView.getRootView());
        eduEditView.bind(map, scrollLayout);
        // The child count after adding makes the number 1-based: a third form shows 3.
        eduEditView.showTitleIndex(contentLayout.getChildCount());
    }

    private void showAddButton() {
        Button addBtn = (Button) addStub.inflate().findViewById(R.id.add_btn);
        addBtn.setText(R.string.add_new_edu_info);
        addBtn.setOnClickListener(this);
    }

    void removeEduItem(int index) {
        // Renumbers what remains. After removing index 1 of 3 items, the two left get titles 1 and
        // 2 and tags 0 and 1.
        contentLayout.removeViewAt(index);
        TextView indexView;
        for (int i = 0, l = contentLayout.getChildCount(); i < l; i++) {
            indexView = (TextView) contentLayout.getChildAt(i).findViewById(R.id.edu_info_title);
            indexView.setText(getString(R.string.edu_info_titletips, String.valueOf(i + 1)));
            indexView.setTag(i);
        }
    }

    /**
     * 教育经历数据请求
     */
    @SuppressWarnings("unchecked")
    final void loadEduList() {
        if (loader == null)
            loader = new EduSection(getActivity());

        ArrayList orders = resumeInfo.getOrderList();
        // A null list means nothing is cached yet, so it comes from the server. An empty list
        // still gets one blank form so there is something to fill in.
        if (orders == null) {
            loader.load(resumeInfo.getUid(), new ResumeLoadCallback(this));
        } else {
            loadingView.setVisibility(View.GONE);
            if (orders.isEmpty())
                addEduItem(new HashMap());
            else {
                eduCount = orders.size();
                for (HashMap order : (ArrayList<HashMap>) orders)
                    addEduItem(order);
            }
        }
    }

    /**
     * 教育经历数据请求失败处理
     */
    final void showListLoadError() {
        LinearLayout idsLoadingView = (LinearLayout) loadingView.findViewById(R.id.loading_ids);
        // INVISIBLE keeps the spinner's space while the error image (level 2) and message replace
        // it. Tapping then retries.
        idsLoadingView.setVisibility(View.INVISIBLE);
        LinearLayout loadContent = (LinearLayout) loadingView
                .findViewById(R.id.loading_expression);
        loadContent.setVisibility(View.VISIBLE);
        ((ImageView) loadContent.findViewById(R.id.loading_express_img)).getDrawable().setLevel(2);
        ((TextView) loadContent.findViewById(R.id.loading_express_msg))
                .setText(R.string.net_error_cause2);

        loadContent.setOnClickListener(new ContentRetryClickListener(this, idsLoadingView, loadContent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View eduView = inflater.inflate(R.layout.resume_common_fragment_layout, container, false);

        loadingView = eduView.findViewById(R.id.dataloading);
        contentLayout = (LinearLayout) eduView.findViewById(R.id.scroll_content);
        scrollLayout = (ScrollView) eduView.findViewById(R.id.scroll_layout);
        addStub = (ViewStub) eduView.findViewById(R.id.add_resumeitem);

        return eduView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 0, which every picker here uses, is handled, and it needs both a
            // result and a waiting callback.
            switch (requestCode) {
                case 0:
                    if (data != null && choosenCallback != null) {
                        String name = data.getStringExtra("Name");
                        String value = data.getStringExtra("Value");
                        choosenCallback.dispatch(name, value);
                    }
                    break;
            }
        }

    }

    @Override
    public void submitWithDialog(HashMap eduMap, WorkExpForm.WorkIdListener listener) {
        if (eduMap != null) {
	        LoadingDialog dialog = new LoadingDialog(getActivity());
	        // An entry with both "edusId" and "personId" is already saved and is updated;
	        // otherwise it is inserted with personId set to the user's uid.
	        if (eduMap.containsKey("edusId") && eduMap.containsKey("personId")) {
	            dialog.setMessage(R.string.work_exp_updating);
	            dialog.show();
	            loader.update(eduMap, new ParentDismissCallback(this, dialog));
	        } else {
	            dialog.setMessage(R.string.work_exp_inserting);
	            dialog.show();
	            eduMap.put("personId", resumeInfo.getUid());
	            loader.add(eduMap, new ResumeWorkExpInsertCallback(this, dialog, listener, eduMap));
	        }
        }
    }

    @Override
    public void requestById(int requestType, VarargsCallback callback) {
        Intent intent = new Intent();
        choosenCallback = callback;
        intent.setClass(getActivity(), SearchInfoChoosenActivity.class);
        intent.putExtra("ItemType", String.valueOf(requestType));
        // Type 23 passes the current major code as parent. It is read from eduListView only when
        // refreshing, because only then does that view exist.
        if (resumeInfo.isRefreshing() && requestType == 23) {
            intent.putExtra("ItemPid", eduListView.getZyCode());
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public void requestByNameAndId(String aliasName, int requestType, VarargsCallback callback) {
        Intent intent = new Intent();
        choosenCallback = callback;
        intent.setClass(getActivity(), SearchInfoChoosenActivity.class);
        intent.putExtra("ItemType", String.valueOf(requestType));
        if (aliasName != null && requestType == 23) {
            intent.putExtra("ItemPid", aliasName);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public void requestWithArgs(VarargsCallback callback, String... args) {
        choosenCallback = callback;
        if (timePicker == null) {
            timePicker = new CertDialogFragment();
            timePicker.setListener(this);
        }
        Bundle b = new Bundle();
        b.putInt("type", 0);
        // args[0] is the current time value shown in the picker, given as type 0.
        b.putString("time", args[0]);
        timePicker.setArguments(b);
        timePicker.show(getActivity().getSupportFragmentManager(), "time_edus");
    }

    @Override
    public void requestWithParams(int deleteByIndex, HashMap edu) {
        if (timePicker == null) {
            timePicker = new CertDialogFragment();
            timePicker.setListener(this);
        }
        // If the only entry loaded is already saved, a type 2 dialog is shown. Otherwise type 1
        // carries the index and id, and the id is null for an unsaved form.
        if (eduCount == 1 && edu.containsKey("edusId")) {
            Bundle arguments = new Bundle();
            arguments.putInt("type", 2);
            timePicker.setArguments(arguments);
            timePicker.show(getActivity().getSupportFragmentManager(), "last_edus");
        } else {
            Bundle arguments = new Bundle();
            arguments.putInt("type", 1);
            arguments.putInt("delIndex", deleteByIndex);
            arguments.putString("delId", (String) edu.get("edusId"));
            timePicker.setArguments(arguments);
            timePicker.show(getActivity().getSupportFragmentManager(), "del_edus");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                if (handler == null)
                    handler = new Handler();
                // Scrolls by the distance from the current scroll position to the content bottom,
                // then adds the form. After 100 ms it scrolls one viewport height so the new form
                // comes into view; ScrollRunnable ignores offsets of 0 or less.
                handler.post(new ScrollRunnable(contentLayout.getBottom() - scrollLayout.getScrollY(), scrollLayout));
                addEduItem(new HashMap());
                handler.postDelayed(new ScrollRunnable(scrollLayout.getHeight(),
                        scrollLayout), 100);
                break;
        }
    }

    @Override
    public void onDateFieldSet(String newTime) {
        choosenCallback.dispatch(newTime);
    }

    @Override
    public void onDeleteItem(String edusId, int deleteByIndex) {
        // An entry without an id exists only on screen and is just removed. A saved one is deleted
        // on the server, and the callback gets its index and id.
        if (!StringUtil.isBlank(edusId)) {
	        LoadingDialog dialog = new LoadingDialog(getActivity());
	        dialog.setMessage(R.string.work_exp_deleting);
	        dialog.show();
	        loader.delete(edusId, resumeInfo.getUid(), new ResumeWorkExpDeleteCallback(this, dialog, deleteByIndex, edusId));
        } else {
            removeEduItem(deleteByIndex);
        }
    }

    class AddEduClickListener implements View.OnClickListener {
        final EduInfoFragment fragment = EduInfoFragment.this;

        private AddEduClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Nothing is sent unless the form validates. The collected data is saved with the
            // user's uid, and the dialog is handed to the result callback.
            if (eduListView.validate()) {
                LoadingDialog dialog = new LoadingDialog(getActivity());
                dialog.setMessage(R.string.work_exp_updating);
                dialog.show();
                if (eduApi == null)
                    eduApi = new PersonDetailRequest(getActivity());
                HashMap old = eduListView.collectData();
                eduApi.updateDetail(old, resumeInfo.getUid(), new ResumeSaveResultCallback(this,
                        dialog));
            }
        }

    }
}
