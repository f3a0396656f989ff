/*
 * Shows the signed-in user's resume dashboard: the avatar passed in as bytes, the nickname,
 * today's date, the job-search and confidentiality states and a completion bar. onCreate runs
 * initData, initViews and then loadData in that order, because the views read user and headBitmap
 * and the requests need the user id. loadData starts three requests whose answers come back
 * through callback objects and a ProgressHandler built on this activity. The two status rows open
 * ResumeStateActivity for a result, and onActivityResult writes the chosen name into the matching
 * label.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.adapter.IdNamePair;
import com.quaranor.data.UserState;
import com.quaranor.job1001.listener.ResumeManager;
import com.quaranor.job1001.listener.ResumeRefresher;
import com.quaranor.job1001.listener.ResumeStatusManager;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.v1_5.resume.UserResumeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResumeCommandActivity extends Activity implements View.OnClickListener{

    private View jobStatusLayout, resumeStatusLayout;
    TextView jobStateView, confidentialStateView, refreshDateView, completedView;
    private TextView refreshView;
    private Button uploadResumeButton;
    ProgressBar completionBar;
    private ResumeStatusManager infoLoader;
    private ResumeManager percentLoader;
    private Bitmap headBitmap = null;
    private ResumeRefresher refreshLoader = null;
    UserState user;

    /**
     * The handler is passed to the AccessTokenTask in loadData, so the outcome of that background
     * request reaches this activity through it.
     */
    Handler handler = new ProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jianli_command_layout);
        // initData must run first: initViews reads user for the nickname and headBitmap for the
        // avatar.
        initData();
        initViews();
        loadData();
    }

    /**
     * Takes user from the application's mNetworkHelper field and decodes the optional "headBytes"
     * extra. Without that extra, headBitmap stays null and initViews keeps the layout's own image.
     */
    private void initData() {
        user = ((EGApplication)getApplicationContext()).mNetworkHelper;
        byte[] headByte = getIntent().getByteArrayExtra("headBytes");
        if (headByte != null)
            headBitmap = BitmapFactory.decodeByteArray(headByte, 0, headByte.length);
        percentLoader = new ResumeManager(this);
        infoLoader = new ResumeStatusManager(this);
    }

    private void initViews() {
        ((TextView)findViewById(R.id.go_back)).setOnClickListener(this);
        final TextView headerTitle = (TextView)findViewById(R.id.activity_title); // 标题
        final TextView preViewButton = (TextView)findViewById(R.id.header4_rightBtn); // 预览
        preViewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.add_event_press, 0, 0); // 设置图片在上方
        preViewButton.setText(R.string.preview_userinfo);
        headerTitle.setText(R.string.person_resume);
        jobStatusLayout = findViewById(R.id.qiuzhi_state_layout); // "我的求职状态"
        resumeStatusLayout = findViewById(R.id.baomi_state_layout); // "我的简历是否保密"
        final ImageView headerPic = (ImageView)findViewById(R.id.head_icon);
        if (headBitmap != null)
            headerPic.setImageBitmap(headBitmap); // 显示头像
        final TextView nameView = (TextView)findViewById(R.id.textview_username); // 显示用户名
        nameView.setText(user.getNickname());
        jobStateView = (TextView)findViewById(R.id.jianli_qiuzhi_state); // 求职状态
        confidentialStateView = (TextView)findViewById(R.id.baomi_qiuzhi_state); // 简历是否保密
        refreshView = (TextView)findViewById(R.id.textview_refresh_command); // 手动刷新简历
        completedView = (TextView)findViewById(R.id.textview_completed); // 简历完整度
        refreshDateView = (TextView)findViewById(R.id.textview_refresh_date); // 简历刷新日期
        completionBar = (ProgressBar)findViewById(R.id.jianli_completed_progressbar); // 简历完整度（进度条）
        uploadResumeButton = (Button)findViewById(R.id.btnResumeJianli); // 上传简历
        // The date shown is the device date when the screen opens, formatted by getCurrentDate,
        // not a value from the server.
        refreshDateView.setText(getCurrentDate());
        jobStatusLayout.setOnClickListener(this);
        uploadResumeButton.setOnClickListener(this);
        resumeStatusLayout.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        preViewButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.go_back: // 返回按钮
                finish();
                break;
            // Only the preview and upload taps use startActivity; the two status rows below expect
            // a result back.
            case R.id.header4_rightBtn: // 顶部预览按钮
                intent = new Intent(this, PreviewResumeActivity.class);
                startActivity(intent);
                break;
            case R.id.textview_refresh_command:
                refresh(); // 手动刷新简历
                break;
            case R.id.qiuzhi_state_layout: // "我的求职状态"
                intent = new Intent(this, ResumeStateActivity.class);
                intent.putExtra("type", "jobStatus");
                intent.putExtra("state", user.getJobStatus());
                // Request codes 2 and 1 are not checked on return; onActivityResult tells the two
                // pickers apart by the "type" extra instead.
                startActivityForResult(intent, 2);
                break;
            case R.id.baomi_state_layout: // "我的简历是否保密"
                intent = new Intent(this, ResumeStateActivity.class);
                intent.putExtra("type", "resumeStatus");
                intent.putExtra("state", user.getResumeStatus());
                startActivityForResult(intent, 1);
                break;
            case R.id.btnResumeJianli: // 上传简历
                intent = new Intent(this, UserResumeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates the ResumeRefresher on the first tap and reuses it on later taps.
     */
    private void refresh() {
        if (refreshLoader == null)
            refreshLoader = new ResumeRefresher(this);
        refreshLoader.refreshResume(user.getUid(), new ResumeTitleCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IdNamePair beans = null;
        String type = "";
        // When the picker closes without setting a result, data is null and both labels keep their
        // current text.
        if (data != null) {
             beans = (IdNamePair)data.getSerializableExtra("statusBean");
             type = data.getStringExtra("type");
            // The picker returns "statusBean" as an IdNamePair, and only its name is shown.
            if(type.equals("jobStatus")) {
                jobStateView.setText(beans.getName());
            } else if (type.equals("resumeStatus")) {
                confidentialStateView.setText(beans.getName());
            }
        }
    }

    private void loadData() {
        infoLoader.getStatus(user.getUid(), new ResumeStatusCallback(this));
        percentLoader.getSecret(user.getUid(), new ResumeSecretCallback(this));
        // Runs on a new thread, and its result is posted back through handler instead of a
        // callback object.
        new Thread(new AccessTokenTask(handler, 0, ApiRequests.buildPersonIdOnly(user.getUid()), this, "persondeal", "getResumePercen")).start();
    }


    /**
     * Formats with the pattern yyyy-MM-dd in the default time zone: a four-digit year, then a
     * two-digit month and day, joined by hyphens.
     */
    private String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        return time;
    }

}
