/*
 * Lists the work-experience entries of a resume as one ProjectExpView form per entry and carries
 * out their save, delete and date requests. notifyLoader either fetches the list through a
 * ProjectSection, with WorkListLoadCallback receiving the reply, or builds forms from the list
 * resumeInfo already holds. Saves and deletes go through the same loader, each with a loading
 * dialog handed to its callback. Forms reach this fragment through setResumeModel, and one
 * CertDialogFragment serves both date picking and delete confirmation, with dates returning
 * through onDateFieldSet.
 */
package com.quaranor.v1_5.resume;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.quaranor.tabs.VarargsCallback;
import com.quaranor.v1_5.resume.section.ProjectSection;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.ProjectExpView;
import com.quaranor.view.WorkExpForm.WorkIdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WorkExpFragment extends ResumeFragment implements OnClickListener,
         ResumeRequestCallbacks, CertActions {
    private LinearLayout contentLayout;
    private ScrollView scrollLayout;
    View loadingView;
    private Handler handler;
    private VarargsCallback resultCallback;
    
    /**
     * Runs notifyLoader only when the superclass accepts the first load, and returns false to the
     * caller in every case.
     */
    @Override
    public boolean tryFirstLoad() {
        if (super.tryFirstLoad()) {
            notifyLoader();
        }
        return false;
    }
    
    /**
     * Created on demand and reused; each request replaces its arguments before showing it.
     */
    private CertDialogFragment dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resume_common_fragment_layout, container,
                false);
        loadingView = view.findViewById(R.id.dataloading);
        contentLayout = (LinearLayout)view.findViewById(R.id.scroll_content);
        scrollLayout = (ScrollView)view.findViewById(R.id.scroll_layout);
        
        ViewStub stub = (ViewStub)view.findViewById(R.id.add_resumeitem);
        View newItem = stub.inflate();
        Button addBtn = (Button)newItem.findViewById(R.id.add_btn);
        addBtn.setText(R.string.add_new_ac_info);
        addBtn.setOnClickListener(this);
        return view;
    }
    
    /**
     * The form is numbered from the child count after it is added, so numbering is 1-based; for
     * example, with two forms shown the next one is titled 3.
     */
    void addItem(HashMap fillData) {
        ProjectExpView expView = new ProjectExpView(getActivity(), R.layout.resume_acitem_layout);
        expView.setResumeModel(this);
        contentLayout.addView(expView.getRootView());
        expView.updateTitle(contentLayout.getChildCount());
        expView.fillData(fillData);
    }
    
    void notifyLoader() {
        // loader is created on first use and kept; submitWithDialog and onDeleteItem call it
        // without a null check, so they rely on notifyLoader having run.
        if (loader == null) {
            loader= new ProjectSection(getActivity());
        }
        ArrayList expList = resumeInfo.getWorkExpList();
        // A null list triggers a fetch; a list already held builds forms directly, and an empty
        // one gets a single blank form.
        if (expList == null) {
            loader.load(resumeInfo.getUid(), new WorkListLoadCallback(this));
        }
        else {
            loadingView.setVisibility(View.GONE);
            
            if (expList.isEmpty()) {
                addItem(new HashMap());
            }
            else {
                Iterator itr = expList.iterator();
                while (itr.hasNext()) {
                    HashMap fillData = (HashMap)itr.next();
                    addItem(fillData);                
                }
            }
        }
    }
    
    /**
     * Swaps the loading indicator for an error state: the id area becomes INVISIBLE, the
     * expression layout shows drawable level 2 with the network error text, and tapping it passes
     * both layouts to ExpressionRetryClickListener.
     */
    final void showLoadError() {
        LinearLayout loadIds = (LinearLayout)loadingView.findViewById(R.id.loading_ids);
        loadIds.setVisibility(View.INVISIBLE);
        LinearLayout expLayout = (LinearLayout)loadingView.findViewById(R.id.loading_expression);
        expLayout.setVisibility(View.VISIBLE);
        ImageView loadImg = (ImageView)expLayout.findViewById(R.id.loading_express_img);
        loadImg.getDrawable().setLevel(2);
        TextView loadMsg = (TextView)expLayout.findViewById(R.id.loading_express_msg);
        loadMsg.setText(R.string.net_error_cause2);
        expLayout.setOnClickListener(new ExpressionRetryClickListener(this, 
                loadIds, expLayout));
    }


    
    @Override
    public void submitWithDialog(final HashMap fillListData, final WorkIdListener l) {
        LoadingDialog saveDialog = new LoadingDialog(getActivity());
        // An entry carrying both person_projectId and personId is updated. Anything else is
        // inserted after personId is set to the resume uid in the caller's map, which
        // ResumeAddCallback receives along with the listener.
        if (fillListData.containsKey("person_projectId") && 
                fillListData.containsKey("personId")) {
            saveDialog.setMessage(R.string.work_exp_updating);
            saveDialog.show();
            loader.update(fillListData, new ResumeInsertDismissCallback(this, saveDialog));
        }
        else {
            fillListData.put("personId", resumeInfo.getUid());
            saveDialog.setMessage(R.string.work_exp_inserting);
            saveDialog.show();
            loader.add(fillListData, new ResumeAddCallback(this, saveDialog, l, fillListData));
        }
    }
    
    /**
     * After the view is removed, each remaining form is renumbered: titles show 1-based positions
     * and title tags hold 0-based indexes. For example, deleting index 1 of three forms leaves
     * titles 1 and 2 with tags 0 and 1.
     */
    void removeItemAt(int delIndex) {
        contentLayout.removeViewAt(delIndex);
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View childView = contentLayout.getChildAt(i);
            TextView titleText = (TextView)childView.findViewById(R.id.ac_info_title);
            titleText.setText(getString(R.string.ac_info_title, 
                    String.valueOf(i + 1)));
            titleText.setTag(Integer.valueOf(i));
        }
    }

    @Override
    public void onDeleteItem(String id, int delIndex) {
        // A blank id skips the request and only removes the form; otherwise ResumeDeleteCallback
        // gets the index and id along with the dialog.
        if (!StringUtil.isBlank(id)){
            LoadingDialog deleteDialog = new LoadingDialog(getActivity());
            deleteDialog.setMessage(R.string.work_exp_deleting);
            deleteDialog.show();
            loader.delete(id, resumeInfo.getUid(),
                    new ResumeDeleteCallback(this, deleteDialog, delIndex, id));
        }
        else {
            removeItemAt(delIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                // The first scroll distance is measured before the new form is added. The second
                // runs 100 ms later and uses the scroll view's height.
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new ScrollRunnable(contentLayout.getBottom() - scrollLayout.getScrollY(), scrollLayout));
                addItem(new HashMap());
                handler.postDelayed(new ScrollRunnable(scrollLayout.getHeight(), scrollLayout), 100);
                break;
        }
    }

    @Override
    public void requestById(int type, VarargsCallback callback) {
    }

    @Override
    public void requestByNameAndId(String resName, int tag, VarargsCallback callback) {
    }

    @Override
    public void requestWithArgs(VarargsCallback callback, String... params) {
        resultCallback = callback;
        if (dialog == null) {
            dialog = new CertDialogFragment();
            dialog.setListener(this);
        }
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("time", params[0]);
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "time_act");
    }

    @Override
    public void requestWithParams(int delIndex, HashMap item) {
        if (this.dialog == null) {
            dialog = new CertDialogFragment();
            dialog.setListener(this);
        }
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putInt("delIndex", delIndex);
        args.putString("delId", (String)item.get("person_projectId"));
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "del_leader");
    }

    @Override
    public void onDateFieldSet(String date) {
        resultCallback.dispatch(date);
    }
}
