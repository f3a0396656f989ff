/*
 * Lists the choices for one resume setting and saves the one the user taps; the "type" extra picks
 * job-search status or confidentiality. DealRequester fills the shared items list, and onResult
 * then either hides the loading view and refreshes the adapter or shows a retry message. A tap
 * shows a loading dialog and sends the chosen id through ResumeStatusManager or ResumeManager,
 * passing a separate save callback object. The "state" extra is handed to the adapter together
 * with the list.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.adapter.IdNamePair;
import com.quaranor.adapter.StateAdapter;
import com.quaranor.data.UserState;
import com.quaranor.job1001.listener.DealRequester;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.job1001.listener.ResumeManager;
import com.quaranor.job1001.listener.ResumeStatusManager;
import com.quaranor.view.LoadingDialog;

import java.util.ArrayList;

/**
 * 修改简历求职状态
 */

public class ResumeStateActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,ResultCallback {

    LoadingDialog loadingDialog;
    String type = "";
    /**
     * The adapter and the list loader share this one list instance; loaders add to it and the
     * adapter is only notified, so it must not be replaced.
     */
    private ArrayList items;
    private int state = 0;
    private StateAdapter adapter;
    private ResumeStatusManager jobStatusUpdater; // 求职状态
    private ResumeManager resumeStatusUpdater; // 简历状态
    private View loadingView;
    private DealRequester statusListLoader;
    UserState user;
    IdNamePair selectedStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_job_state_layout);
        final TextView headerTextView = (TextView)findViewById(R.id.activity_title);
        headerTextView.setText(R.string.state_update);
        ((Button)findViewById(R.id.go_back)).setOnClickListener(this); // 返回按钮
        // Only "jobStatus" and "resumeStatus" are handled; any other value loads no list and
        // ignores taps.
        type = getIntent().getStringExtra("type");
        // The current state defaults to 0 when the caller sends none.
        state = getIntent().getIntExtra("state", 0);
        loadingDialog = new LoadingDialog(this);
        items = new ArrayList();
        adapter = new StateAdapter(this, items, state);
        final ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        jobStatusUpdater = new ResumeStatusManager(this);
        resumeStatusUpdater = new ResumeManager(this);
        user = ((EGApplication)getApplication()).mNetworkHelper;
        loadingView = findViewById(R.id.dataloading);
        statusListLoader = new DealRequester();
        loadList();
    }

    /**
     * Hides the loading-spinner group and shows the message group with the given string.
     * StatusPickerListener receives both groups, so it can switch them back when the message is
     * tapped.
     */
    private void showLoadingError(int id) {
        final LinearLayout loadingIds = (LinearLayout)loadingView.findViewById(R.id.loading_ids);
        final LinearLayout loadingExpress = (LinearLayout)loadingView.findViewById(R.id.loading_expression);
        final TextView message = (TextView)loadingExpress.findViewById(R.id.loading_express_msg);
        loadingIds.setVisibility(View.GONE);
        loadingExpress.setVisibility(View.VISIBLE);
        message.setText(id);
        loadingExpress.setOnClickListener(new StatusPickerListener(this, loadingExpress, loadingIds));
    }

    /**
     * Job statuses are requested with the user's id; the confidentiality options need no user id.
     */
    final void loadList() {
        if (type.equals("jobStatus")) {
            statusListLoader.requestPersonStatus(user.getUid(), 1, this, this, items);
        } else if (type.equals("resumeStatus")){
           statusListLoader.requestResumeSecret(0, this, this, items);
        }
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()) {
           case R.id.go_back:
               finish();
               break;
       }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes straight into items, so the list must match what the adapter shows.
        selectedStatus = (IdNamePair)items.get(position);
        if (type.equals("jobStatus")) {
            loadingDialog.setMessage(R.string.setting_job_status);
            loadingDialog.show();
            // The argument order differs between the two updaters: updateStatus takes the user id
            // first, while updateDetail takes the status id first.
            jobStatusUpdater.updateStatus(user.getUid(), selectedStatus.getId(), new JobStatusSaveCallback(this));
        } else if (type.equals("resumeStatus")) {
            loadingDialog.setMessage(R.string.setting_resume_status);
            loadingDialog.show();
            resumeStatusUpdater.updateDetail(selectedStatus.getId(), user.getUid(), new ResumeStatusSaveCallback(this));
        }
    }

    @Override
    public void onResult(boolean status, Object data) {
        loadingDialog.dismiss();
        if (status) {
            loadingView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            if (type.equals("jobStatus"))
                showLoadingError(R.string.chick_job_list); // 刷新列表
            else
                showLoadingError(R.string.chick_resume_list);
        }
    }

}
