/*
 * Lists regions in two levels backed by RegionDao: mode 0 shows hot regions and mode 1 shows the
 * child regions of one picked region. The list view's tag holds the level on screen, and
 * onItemClick reads it back into mode. A picked item either opens SchoolFragmentListActivity or,
 * for a region not flagged enabled, drills down to its children. handleBack returns from level 1
 * to level 0. regions is the adapter's backing list, so refreshList changes it in place.
 */
package com.quaranor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.adapter.RegionAdapter;
import com.quaranor.data.Reminder;
import com.quaranor.database.RegionDao;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SchoolFragmentListActivity;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;

public class RegionListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    private ListView listView;

    /**
     * Same instance given to RegionAdapter in onCreate; refreshList clears and refills it rather
     * than replacing it.
     */
    private ArrayList regions = null;

    private RegionAdapter adapter = null;

    private ArrayList cities = null;

    private ArrayList schoolsInCity = null;

    /**
     * 0 for hot regions, 1 for child regions, kept in step with the list view tag.
     */
    private int mode = 0;

    /**
     * Name of the region whose children are held in schoolsInCity, used to skip repeat database
     * reads.
     */
    private String lastRegion = null;

    private ResultCallback backListener;

    public RegionListFragment() {
    }

    public RegionListFragment(ResultCallback listener) {
        this.backListener = listener;
    }

    /**
     * Needs onCreate and onCreateView to have run first, since it uses regions, cities, the list
     * view and the adapter.
     */
    public void refreshList() {
        if (!regions.isEmpty()) {
            regions.clear();
        }
        switch (mode) {
            case 0:
                listView.setTag(0);
                regions.addAll(cities);
                break;
            case 1:
                listView.setTag(1);
                regions.addAll(schoolsInCity);
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regions = new ArrayList();
        adapter = new RegionAdapter(getActivity(), regions);
        cities = RegionDao.getHotRegions();
    }

    private ArrayList loadCities(String regionName) {
        // TextUtils.equals treats two nulls as equal, so RegionDao is queried only when the region
        // name changes. Example: tapping the same region twice reads its children once.
        if (!TextUtils.equals(lastRegion, regionName)) {
            schoolsInCity = RegionDao.getChildRegions(regionName);
        }
        lastRegion = regionName;
        return schoolsInCity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_order_activity, container, false);
        TextView activityTitle = (TextView) view.findViewById(R.id.activity_title);
        activityTitle.setText(R.string.add_school_by_region);
        Button backButton = (Button) view.findViewById(R.id.go_back);
        backButton.setOnClickListener(new RegionBackClickListener(this));
        listView = (ListView) view.findViewById(R.id.add_order_listview);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        Reminder reminder = (Reminder) parent.getItemAtPosition(position);

        // The tag, not the field, decides the level, because a drill-down updates only the tag and
        // the adapter.
        mode = (Integer) parent.getTag();
        switch (mode) {
            case 0:
                // Enabled regions open their schools directly at level 1; other regions drill down
                // to their children.
                if (reminder.isEnabled()) {
                    openSchoolList(reminder.getContent(), reminder.getTitle(),
                            "1");
                } else {
                    adapter.updateRegions(loadCities(reminder.getTitle()));
                    listView.setTag(1);
                }
                break;
            case 1:
                openSchoolList(reminder.getContent(), reminder.getTitle(), "2");
                break;

            default:
                break;
        }

    }

    /**
     * Packs the picked region into a Bundle under bund with type 2. cityId gets the title and
     * cityName the content. The level is 1 for a top-level pick and 2 for a child pick.
     */
    private void openSchoolList(String content, String title, String level) {
        Bundle bund = new Bundle();
        bund.putString("type", "school_fragment");
        bund.putString("cityId", title);
        bund.putString("cityName", content);
        bund.putString("cityLevel", level);
        Intent localIntent = new Intent(getActivity(),
                SchoolFragmentListActivity.class);
        localIntent.putExtra("bund", bund);
        localIntent.putExtra("type", 2);
        startActivity(localIntent);
    }

    /**
     * Returns true only when children were shown, after switching back to hot regions; false at
     * the top level lets the caller run the normal back action.
     */
    public boolean handleBack() {
        boolean handled = false;
        switch ((Integer) listView.getTag()) {
            case 0:
                handled = false;
                break;
            case 1:
                mode = 0;
                refreshList();
                handled = true;
                break;
        }
        return handled;
    }

}
