/*
 * Runs the about screen: it shows the installed version and whether an update is known, and routes
 * taps to a version check, the user agreement, the about page or going back. The update badge
 * comes from the hasNewVersion preference written by an earlier version check, not from a fresh
 * check when the screen opens.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.listener.UpdateChecker;
import com.quaranor.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AboutZhiShenjiActivity extends Activity implements View.OnClickListener {
    private TextView backButton, titleView;
    private LinearLayout updateButton;
    private TextView userAgreementView;
    private LoadingDialog progressDialog;
    TextView currentVersionView, isLastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_elanw_view);
        // The loading dialog is set up before the views; back or a tap outside can dismiss it.
        initDialog();
        initViews();
    }

    private void initDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(R.string.version_checking);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.go_back);
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(R.string.about_us);
        updateButton = (LinearLayout) findViewById(R.id.updateProject);
        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        currentVersionView = (TextView) findViewById(R.id.currentVersion);
        isLastView = (TextView) findViewById(R.id.isLast);
        userAgreementView = (TextView) findViewById(R.id.user_xieyi);
        userAgreementView.setOnClickListener(this);
        findViewById(R.id.about_us_layout).setOnClickListener(this);
        // Appends EGApplication.sLatitude, which the cache package's UpdateChecker fills from the
        // installed versionName.
        currentVersionView.setText(getResources().getString(R.string.current_version) + EGApplication.sLatitude);
        // hasNewVersion defaults to false, so before any check the row invites a check instead of
        // showing the new-message badge.
        boolean isNew = PrefUtil.getBoolean(this, "hasNewVersion", false);
        //判断是否为新的版本
        if (isNew) {
            isLastView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_msg, 0);
            isLastView.setText(R.string.can_update);
        } else {
            isLastView.setText(R.string.check_version);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateProject:
                startVersionCheck();
                break;
            case R.id.user_xieyi:
                // An htmlType of "0" makes AdActivity ignore the empty link and load its bundled
                // user_service.html in single-column layout.
                Intent intent = new Intent(this, AdActivity.class);
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("logo_name", getString(R.string.user_xieyi));
                item.put("logo_link_url", "");
                item.put("htmlType", "0");
                intent.putExtra("LoadingAds", item);
                startActivity(intent);
                break;
            // AboutUsActivity reads 0 as the about page and 1 as the contact page; without the
            // extra, 0 is passed.
            case R.id.about_us_layout:
                // The LoadingType SettingActivity sent is AboutUsActivity's page choice.
                startActivity(new Intent(this, AboutUsActivity.class).putExtra("LoadingType", getIntent().getIntExtra("LoadingType", 0)));
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    private void startVersionCheck() {
        // The check is delegated to the listener package's UpdateChecker; its outcome goes to
        // AboutZhiShenjiUpdateCallback, which holds this activity.
        UpdateChecker updateDlg = new UpdateChecker(this);
        updateDlg.check(new AboutZhiShenjiUpdateCallback(this));
    }

    /**
     * @return 当前日期
     */
    final String getCurrentDate() {
        // Formats today as a four-digit year, a two-digit month and a two-digit day, each followed
        // by its Chinese unit character, in the default time zone.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String res = sdf.format(date);
        return res;
    }
}
