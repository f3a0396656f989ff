/*
 * Hosts the resume pages in a ViewPager under a row of tabs. onCreate wires the views and takes
 * the shared UserState. initResumeData uses the cached resume map, or asks ResumeLoader for it,
 * and the answer arrives in onResult, which stores the data and builds the tabs. buildTabs adds
 * six fragments, or nine when the job status is 3, plus one tab per icon. currentIndex and
 * lastIndex are shared by onPageSelected, onPageScrollStateChanged and TabClickListener, so a
 * fragment's tryFirstLoad runs only when the page settles on a different index.
 */
package com.quaranor.v1_5.resume;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.job1001.listener.ResumeLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 简历查看、修改维护
 */
public class UserResumeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        ResultCallback {
    private ArrayList<Fragment> fragments = null;
    private UserState userInfo = null;
    private ResumeLoader resumeLoader = null;
    private View loadingView = null;
    private LinearLayout tagLayout = null;
    private ResumePagerAdapter pagerAdapter = null;
    private ViewPager pager = null;
    /**
     * Parallel arrays indexed by tab position, sized in buildTabs and used to show or hide the
     * selection marks.
     */
    private ImageView[] choosenBgs = null;
    private ImageView[] choosenIcons = null;
    private ImageView[] savedIcons = null;

    /**
     * currentIndex is the selected tab; lastIndex is the page whose first load was last triggered,
     * and -1 until the first one.
     */
    private int currentIndex = -1;
    private int lastIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumedetail_layout);

        TextView titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(R.string.modify_userinfo);
        Button goBackButton = (Button) findViewById(R.id.go_back);
        goBackButton.setOnClickListener(new ActivityBackClickListener(this));

        loadingView = findViewById(R.id.dataloading);
        pager = (ViewPager) findViewById(R.id.resume_pager);
        pager.setCurrentItem(0);
        // With at most nine pages, a limit of 8 on each side keeps every page alive, so form input
        // survives tab switches.
        pager.setOffscreenPageLimit(8);
        pager.setOnPageChangeListener(this);

        fragments = new ArrayList<Fragment>();
        // The adapter shares this list, so fragments added later in buildTabs show up after
        // notifyDataSetChanged.
        pagerAdapter = new ResumePagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        tagLayout = (LinearLayout) findViewById(R.id.resume_tags);

        // 主数据
        userInfo = ((EGApplication) getApplication()).mNetworkHelper;
        initResumeData();
    }

    /**
     * 完善和查看简历功能实现的前奏:初始化从服务器返回的简历信息
     */
    private void initResumeData() {
        HashMap extraMap = userInfo.getResumeMap();
        // A null or empty cached map triggers a request; otherwise the cached job status picks the
        // tabs at once.
        if (extraMap == null || extraMap.isEmpty()) {
            requestResumeData();
        } else {
            loadingView.setVisibility(View.GONE);
            buildTabs(userInfo.getJobStatus());
        }
    }

    /**
     * 请求简历基本数据
     */
    final void requestResumeData() {
        if (resumeLoader == null)
            resumeLoader = new ResumeLoader(this);
        resumeLoader.loadResume(userInfo.getUid(), "1=1", "1", this);
    }

    View contentView;
    View idsLoadingView;

    /**
     * 请求简历数据失败处理
     */
    private void showLoadError() {
        // Hides the spinner, keeping its space, and shows the error image at level 2 with a retry
        // listener; both views are kept in fields.
        contentView = loadingView.findViewById(R.id.loading_expression);
        contentView.setVisibility(View.VISIBLE);
        idsLoadingView = loadingView.findViewById(R.id.loading_ids);
        idsLoadingView.setVisibility(View.INVISIBLE);

        ((ImageView) contentView.findViewById(R.id.loading_express_img)).getDrawable().setLevel(2);
        ((TextView) contentView.findViewById(R.id.loading_express_msg))
                .setText(R.string.net_error_cause2);

        // 事件监听
        contentView.setOnClickListener(new ActivityRetryClickListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据用户状态创建选项卡
     * 
     * @param pageIndex
     */
    private void buildTabs(int pageIndex) {
        ResumeBasicFragment basicFragment = new ResumeBasicFragment();
        TargetJobFragment targetFragment = new TargetJobFragment();
        EduInfoFragment eduFragment = new EduInfoFragment();
        WorkExperienceFragment workFragment = new WorkExperienceFragment();
        OtherInfoFragment skillFragment = new OtherInfoFragment();
        CertInfoFragment certFragment = new CertInfoFragment();

        fragments.add(basicFragment);
        fragments.add(targetFragment);
        fragments.add(eduFragment);
        fragments.add(workFragment);
        fragments.add(skillFragment);
        fragments.add(certFragment);

        int[] iconRes;
        int[] textRes;
        // Status 3 adds three more pages and three more tabs. Any other status, including the
        // default 1, gives six of each.
        switch (pageIndex) {
            case 3:
                iconRes = new int[] {
                        R.drawable.icon_basic, R.drawable.icon_target, R.drawable.icon_edu,
                        R.drawable.icon_exp, R.drawable.icon_skill, R.drawable.icon_cer,
                        R.drawable.icon_leader, R.drawable.icon_award,
                        R.drawable.icon_activity
                };
                textRes = new int[] {
                        R.string.basic_info, R.string.job_info, R.string.edu_info,
                        R.string.work_info, R.string.work_skill, R.string.cer_info,
                        R.string.stu_leader_info, R.string.stu_award, R.string.stu_events_info
                };
                AwardFragment awardFragment = new AwardFragment();
                StudentLeaderFragment leaderFragment = new StudentLeaderFragment();
                WorkExpFragment studentWorkFragment = new WorkExpFragment();
                fragments.add(leaderFragment);
                fragments.add(awardFragment);
                fragments.add(studentWorkFragment);
                break;
            default:
                iconRes = new int[] {
                        R.drawable.icon_basic, R.drawable.icon_target, R.drawable.icon_edu,
                        R.drawable.icon_exp, R.drawable.icon_skill, R.drawable.icon_cer
                };
                textRes = new int[] {
                        R.string.basic_info, R.string.job_info, R.string.edu_info,
                        R.string.work_info, R.string.work_skill, R.string.cer_info
                };
                break;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        TextView resumeTagIndex;

        // The tab count comes from iconRes, so it matches the fragment count for both branches.
        int tagCount = iconRes.length;
        choosenBgs = new ImageView[tagCount];
        choosenIcons = new ImageView[tagCount];
        savedIcons = new ImageView[tagCount];

        TabClickListener tabListener = new TabClickListener();
        View resumeTagLayout;
        for (int i = 0, l = iconRes.length; i < l; i++) {
            resumeTagLayout = inflater.inflate(R.layout.resume_index_listitem, null);
            // The tag is the tab's position, and TabClickListener turns it into a page index.
            resumeTagLayout.setTag(i);
            resumeTagLayout.setOnClickListener(tabListener);

            choosenBgs[i] = (ImageView) resumeTagLayout.findViewById(R.id.resume_choosen_bg);
            choosenBgs[i].setVisibility(View.INVISIBLE);

            resumeTagIndex = (TextView) resumeTagLayout.findViewById(R.id.resume_index);
            resumeTagIndex.setText(textRes[i]);
            resumeTagIndex.setCompoundDrawablesWithIntrinsicBounds(0, iconRes[i], 0, 0);

            choosenIcons[i] = (ImageView) resumeTagLayout.findViewById(R.id.resume_choosen);
            savedIcons[i] = (ImageView) resumeTagLayout.findViewById(R.id.resume_bsaved);
            choosenIcons[i].setVisibility(View.INVISIBLE);
            savedIcons[i].setVisibility(View.INVISIBLE);

            tagLayout.addView(resumeTagLayout);
        }

        // The first tab starts selected, and lastIndex stays -1 so that the first page's load can
        // still be triggered.
        currentIndex = 0;
        choosenIcons[currentIndex].setVisibility(View.VISIBLE);
        choosenBgs[currentIndex].setVisibility(View.VISIBLE);
        pagerAdapter.notifyDataSetChanged();
    }

    private class ResumePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> fragments;

        public ResumePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Loading waits until scrolling stops, and repeats nothing when the page settles
                // where it was.
                if (lastIndex != currentIndex) {
                    ResumeFragment fragment = (ResumeFragment) fragments.get(currentIndex);
                    fragment.tryFirstLoad();
                }
                lastIndex = currentIndex;
                break;
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the previous tab is cleared; re-selecting the same position just shows its marks
        // again.
        if (position != currentIndex) {
            choosenIcons[currentIndex].setVisibility(View.INVISIBLE);
            choosenBgs[currentIndex].setVisibility(View.INVISIBLE);
        }
        currentIndex = position;
        choosenIcons[currentIndex].setVisibility(View.VISIBLE);
        choosenBgs[currentIndex].setVisibility(View.VISIBLE);
    }

    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag();
            if (tag != currentIndex) {
                // Jumps without animation and calls tryFirstLoad itself rather than waiting for
                // the scroll state callback.
                pager.setCurrentItem(tag, false);

                choosenIcons[currentIndex].setVisibility(View.INVISIBLE);
                choosenBgs[currentIndex].setVisibility(View.INVISIBLE);
            }
            currentIndex = tag;
            choosenIcons[currentIndex].setVisibility(View.VISIBLE);
            choosenBgs[currentIndex].setVisibility(View.VISIBLE);
            if (lastIndex != currentIndex) {
                ResumeFragment fragment = (ResumeFragment) fragments.get(currentIndex);
                fragment.tryFirstLoad();
            }
            lastIndex = currentIndex;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(boolean flag, Object result) {
        if (flag) {
            loadingView.setVisibility(View.GONE);
            HashMap extraMap = (HashMap) result;
            userInfo.setResumeMap(extraMap);
            // "kj" (default 0) is stored as resume status and "resume_status" (default 1) as job
            // status. For example, "3" there builds nine tabs, and a missing value builds six.
            int pageSize = NumberParser.parseIntOrDefault((String) extraMap.get("kj"), 0);
            int pageIndex = NumberParser.parseIntOrDefault((String) extraMap.get("resume_status"),
                    1);
            userInfo.setResumeStatus(pageSize);
            userInfo.setJobStatus(pageIndex);
            buildTabs(pageIndex);
        } else {
            // On failure the retry view is shown along with a toast, and no tabs are built.
            showLoadError();
            ToastUtil.show(this, R.string.resume_info_failed);
        }
    }
}
