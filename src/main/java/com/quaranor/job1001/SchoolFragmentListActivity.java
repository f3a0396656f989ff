/*
 * Hosts one of three list fragments, chosen by the "type" extra: a region list, nearby schools, or
 * the schools of one region. Each instance adds itself to EGApplication.sTempList. onResult walks
 * that list, broadcasts "switch_school_message" with the picked school for each instance of this
 * class it finds, and finishes every activity in the list. SchoolXjhActivity listens for that
 * broadcast to switch its school.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaranor.application.EGApplication;
import com.quaranor.fragment.BaseFragment;
import com.quaranor.fragment.RegionListFragment;
import com.quaranor.fragment.SchoolListFragment;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;

/**
 * 高校列表：加载地区列表或学校列表
 */
public class SchoolFragmentListActivity extends FragmentActivity implements ResultCallback{

    private BaseFragment regionFragment, nearFragment, regionSchoolFragment;
    private int currentType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_layout);
        // Joins the shared list that onResult later closes in one pass.
        EGApplication.sTempList.add(this);
        // A re-created screen gets its fragments back from the fragment manager.
        if (savedInstanceState == null)
            initFragments();
    }

    private void initFragments() {
        final FragmentManager fm = getSupportFragmentManager();
        // The "fromType" extra is passed to both school-list fragments.
        int fromeType = getIntent().getIntExtra("fromType", -1);
        // Reuses a fragment already registered under its tag, and creates one otherwise; the same
        // tags are used in the add calls below.
        regionFragment = (RegionListFragment)fm.findFragmentByTag("region");
        if (regionFragment == null) {
            regionFragment = new RegionListFragment(null);
        }
        nearFragment = (SchoolListFragment)fm.findFragmentByTag("near");
        if (nearFragment == null) {
            nearFragment = new SchoolListFragment(this, fromeType);
        }
        regionSchoolFragment = (SchoolListFragment)fm.findFragmentByTag("region_school");
        if (regionSchoolFragment == null) {
            regionSchoolFragment = new SchoolListFragment(this, fromeType);
        }
        FragmentTransaction ft = fm.beginTransaction();
        int listType = getIntent().getIntExtra("type", -1);
        Bundle b = getIntent().getBundleExtra("bund");
        // Values 0, 1 and 2 each add one fragment to R.id.content. Any other value adds nothing
        // and leaves the screen empty.
        switch (listType) {
            case 0: // 地区列表
                ft.add(R.id.content, regionFragment, "region").commit();
                break;
            case 1: // 附近学校
                Bundle schoolBund = new Bundle();
                // Case 1 reads "lat", "lng" and "city" from the "bund" extra; case 2 reads
                // "cityId", "cityName" and "cityLevel". The extra must be present for either case.
                double baiduLat = b.getDouble("lat");
                double baiduLng = b.getDouble("lng");
                String cityName = b.getString("city");
                schoolBund.putString("cityName", cityName);
                schoolBund.putDouble("lat", baiduLat);
                schoolBund.putDouble("lng", baiduLng);
                schoolBund.putString("type", "nearyby_school");
                schoolBund.putInt("SELETE_MODE", 0);
                ((SchoolListFragment)nearFragment).setArguments(schoolBund);
                ((SchoolListFragment)nearFragment).setTitle(cityName);
                ft.add(R.id.content, nearFragment, "near").commit();
                break;
            case 2: // 地区高校列表
                Bundle paramsBundle = new Bundle();
                paramsBundle.putInt("SELETE_MODE", 0);
                paramsBundle.putString("type", "school_fragment");
                // Arguments are set before the fragment is added by the transaction below.
                regionSchoolFragment.setArguments(paramsBundle);
                String cityId = b.getString("cityId");
                String cityName1 = b.getString("cityName");
                String cityLevel = b.getString("cityLevel");
                ((SchoolListFragment)regionSchoolFragment).setKeyword(cityId);
                ((SchoolListFragment)regionSchoolFragment).setTitle(cityName1);
                ((SchoolListFragment)regionSchoolFragment).setRegion(cityLevel);
                ft.add(R.id.content, regionSchoolFragment, "region_school").commit();
                break;
        }
    }

    @Override
    public void onResult(boolean status, Object data) {
        // Every activity in the list is finished, this one included, so the whole picking chain
        // closes. A broadcast goes out once for each instance of this class that is found and
        // whose data carries a "schoolName".
        for (Activity activity : (ArrayList<Activity>) EGApplication.sTempList) {
            if (activity instanceof SchoolFragmentListActivity) { // 本类
                // data must be a Bundle carrying "schoolName" and "schoolId".
                Bundle b = (Bundle)data;
                String schoolName = b.getString("schoolName");
                if (schoolName != null) { // 更新
                    Intent intent = new Intent("switch_school_message");
                    intent.putExtra("schoolName", schoolName);
                    intent.putExtra("schoolId", b.getString("schoolId"));
                    sendBroadcast(intent);
                }
            }
            activity.finish();
        }
    }
}
