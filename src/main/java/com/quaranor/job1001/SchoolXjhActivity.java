/*
 * Shows campus talks and job fairs for the school stored in preferences, on two pager pages with
 * tab labels, a sliding indicator and a button to pick another school. loadSchoolInfo must run
 * before the views and pages are built, because the title and each page's query map use the school
 * fields. Each page is a GraduateListView: the first is loaded at start, and a page is loaded
 * again when TabIndicator reports its tab through selectTab. A receiver for
 * "switch_school_message" is registered in onCreate and unregistered in onDestroy. It takes in the
 * new school, rebuilds both query maps and reloads the first page.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.cache.PrefUtil;
import com.quaranor.fragment.view.GraduateListView;
import com.quaranor.tabs.PositionListener;
import com.quaranor.tabs.TabIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class SchoolXjhActivity extends Activity implements View.OnClickListener,PositionListener{

        private ViewPager viewPager;
        private ViewListPagerAdapter pagerAdapter;
        private ArrayList pages;
        private TabIndicator pageListener; // 页面滚动监听器
        private ImageView solderImage; // 选项卡下的蓝线
        private TextView xjhTab, zphTab; // 选项卡
        private String schoolName, schoolId, regionId;
        private boolean hasSchool = false;
        private GraduateListView campusTalkFragment, jobFairFragment; // 校园宣讲会、就业双选会
        private TextView titleView;
        private Button schoolButton;
        private BroadcastReceiver mReceiver;
        private LayoutHeightListener layoutListener;
        private LinearLayout titleLayout, blueLayout;
        private View applyCollectLayout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.school_xjh_zph_layout);
            // Sets hasSchool, which the title, the button text and both page constructors below
            // depend on.
            loadSchoolInfo();
            mReceiver = new MyReceiver();
            registerReceiver(mReceiver, new IntentFilter("switch_school_message"));
            titleView = (TextView)findViewById(R.id.activity_title); // 标题
            schoolButton = (Button)findViewById(R.id.header4_rightBtn);// 切换学校
            xjhTab = (TextView)findViewById(R.id.textview_school_xjh); // 校园宣讲会
            zphTab = (TextView)findViewById(R.id.textview_school_zph); // 就业双选会
            // 申请收藏简历布局
            applyCollectLayout = findViewById(R.id.apply_collect_layout);
            // 隐藏申请收藏简历布局
            applyCollectLayout.setVisibility(View.GONE);

            if (hasSchool) {
                titleView.setText(schoolName);
                schoolButton.setText(R.string.change_school_name);
            } else {
                titleView.setText(R.string.xjh_or_zph);
                schoolButton.setText(R.string.select_school_name);
            }
            ((Button)findViewById(R.id.go_back)).setOnClickListener(new SchoolXjhCloseListener(this)); // 关闭按钮
            schoolButton.setVisibility(View.VISIBLE); // 切换学校按钮
            // Removing the background leaves only the button's text in the header.
            schoolButton.setBackgroundDrawable(null);
            schoolButton.setOnClickListener(new SchoolListOpenListener(this));
            titleLayout = (LinearLayout)findViewById(R.id.titleLayout); // 标题布局
            blueLayout = (LinearLayout)findViewById(R.id.buleLayout); // 蓝色布局
            // The title's height is only known after layout, so the margin is set from a
            // global-layout callback instead of here.
            ViewTreeObserver vto = titleLayout.getViewTreeObserver();
            layoutListener = new LayoutHeightListener();
            vto.addOnGlobalLayoutListener(layoutListener);
            solderImage = (ImageView)findViewById(R.id.solder);
            viewPager = (ViewPager)findViewById(R.id.school_viewpager);
            pages = new ArrayList();
            // Each page gets a query map built from the school fields as they are now;
            // subscribe_type "1" is campus talks and "2" is job fairs.
            campusTalkFragment = new GraduateListView(this, hasSchool); // 校园宣讲会
            campusTalkFragment.setOrderMapItem(buildOrderMap("1"));
            jobFairFragment = new GraduateListView(this, hasSchool); // 就业双选会
            jobFairFragment.setOrderMapItem(buildOrderMap("2"));
            pages.add(campusTalkFragment);
            pages.add(jobFairFragment);
            xjhTab.setOnClickListener(this);
            zphTab.setOnClickListener(this);
            pagerAdapter = new ViewListPagerAdapter(this, pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // Only the first page loads at start; the second loads when its tab is selected.
            campusTalkFragment.getDataList();
            // This activity is passed as the PositionListener, so tab changes call selectTab.
            pageListener = new TabIndicator(this, solderImage, this, 2);
            viewPager.setOnPageChangeListener(pageListener);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textview_school_xjh:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.textview_school_zph:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }

        /**
         * The pages are plain View objects that live for the whole activity. instantiateItem adds
         * the stored view and returns it as its own key, which is why isViewFromObject compares
         * identity. destroyItem detaches that same instance so it can be added again later.
         */
        private class ViewListPagerAdapter extends PagerAdapter { // viewpager适配器

            private Context context;
            private ArrayList pages;

            public ViewListPagerAdapter(Context context, ArrayList pages) {
                this.context = context;
                this.pages = pages;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == (View)obj;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)pages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final View view = (View)pages.get(position);
                container.addView(view);
                return view;
            }
        }

        // 数据加载
        private void loadSchoolInfo() {
            // "error" is the fallback when a key is missing. hasSchool is false only when the
            // stored name is absent or equals "error".
            schoolName = PrefUtil.getString(this, "homepage_schoolname", "error");
            schoolId = PrefUtil.getString(this, "homepage_schoolid", "error");
            regionId = PrefUtil.getString(this, "schoolLocation", "error");
            // 判断是否绑定学校哦
            if ("error".equals(schoolName))
                hasSchool = false;
            else
                hasSchool = true;
        }

        /**
         * The map copies the school fields at the time of the call, so it has to be rebuilt
         * whenever they change, as the receiver does. myDate is always the fixed value shown.
         */
        private HashMap buildOrderMap(String type) { // type  1 校园宣讲会 2 是就业双选会
            HashMap orderMap = new HashMap();
            orderMap.put("subscribe_type", type);
            orderMap.put("school_name", schoolName);
            orderMap.put("school_id", schoolId);
            orderMap.put("region_id", regionId);
            orderMap.put("myDate", "2013-01-01");
            return orderMap;
        }

    @Override
    public void selectTab(int position) {
        switch (position) {
            case 0: // 校园宣讲会
                campusTalkFragment.getDataList();
                break;
            case 1: // 就业双选会
                jobFairFragment.getDataList();
                break;
        }
    }


    public class MyReceiver extends BroadcastReceiver { // 广播，切换学校后更新本界面

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("switch_school_message".equals(action)) {
                // regionId is not changed here, so the rebuilt maps keep the region read from
                // preferences.
                schoolName = intent.getStringExtra("schoolName");
                schoolId = intent.getStringExtra("schoolId");
                // Both pages are marked for a first load again, so the newly picked school's data
                // replaces what they showed before.
                campusTalkFragment.setFirstLoad(true); // 校园宣讲会
                jobFairFragment.setFirstLoad(true); // 就业双选会
                campusTalkFragment.setHasSchool(true);
                jobFairFragment.setHasSchool(true);
                campusTalkFragment.setOrderMapItem(buildOrderMap("1"));
                jobFairFragment.setOrderMapItem(buildOrderMap("2"));
                titleView.setText(schoolName);
                schoolButton.setText(R.string.change_school_name);
                // Switching to page 0 and loading only the campus-talk page matches the start-up
                // state; job fairs load when their tab is selected.
                viewPager.setCurrentItem(0);
                campusTalkFragment.getDataList(); // 加载宣讲会信息
            }
        }
    }

    // 标题布局完成后，按其高度设置蓝色布局的上边距
    class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)blueLayout.getLayoutParams();
            // The blue layout sits 3 pixels into the bottom of the title: a 150-pixel title gives
            // a top margin of 147.
            params.topMargin = titleLayout.getHeight() - 3;
            blueLayout.setLayoutParams(params);
            // Without this removal, the margin would be recomputed on every later layout pass.
            titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener); // 只监听一次，然后移除
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

}
