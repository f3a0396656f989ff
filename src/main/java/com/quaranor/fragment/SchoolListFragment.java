/*
 * Lists schools for the user to pick one: the schools near a location through SchoolSearchTask, or
 * the schools of a region through SchoolListLoader, depending on the "type" argument. Both paths
 * fill the same schools list that RegionAdapter shows. A pick is saved to preferences as the
 * user's school, announced by broadcast, and passed as a Bundle to the callback, or to the host
 * activity when there is no callback.
 */
package com.quaranor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.adapter.RegionAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Reminder;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.job1001.listener.SchoolSearchTask;
import com.quaranor.paging.SchoolListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * School list: the schools near a location ("type" = "nearyby_school") or the schools of a region
 * ("school_fragment"). Picking one stores it as the user's school and hands it to the host.
 */
public class SchoolListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ResultCallback {
	/**
	 * Receives the picked school; it is null when the fragment was made with the no-argument
	 * constructor.
	 */
	private ResultCallback callback;
	/** 1 from the home page, 2 from the campus talk screen; both keep the pick as "my school". */
	private int fromType;
	private String title;
	/**
	 * Region id passed in through setKeyword; setRegion sets the level that goes with it.
	 */
	private String cityId;
	private String cityLevel;

	/**
	 * Shared with the adapter and the loader, so it is changed in place and never replaced.
	 */
	private ArrayList schools = new ArrayList();
	private RegionAdapter adapter;
	private PullDownView pullDownView;
	private View loadingView;
	private SchoolListLoader schoolLoader;
	private SchoolSearchTask searchTask;

	/**
	 * When the system re-creates the fragment it uses this constructor, which leaves callback null
	 * and fromType 0.
	 */
	public SchoolListFragment() {
	}

	public SchoolListFragment(ResultCallback callback, int fromType) {
		this.callback = callback;
		this.fromType = fromType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setKeyword(String cityId) {
		this.cityId = cityId;
	}

	public void setRegion(String cityLevel) {
		this.cityLevel = cityLevel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schoollist_layout, container, false);
		((TextView) view.findViewById(R.id.activity_title)).setText(title);
		view.findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes through the activity so the fragment back stack is popped.
				getActivity().onBackPressed();
			}
		});
		pullDownView = (PullDownView) view.findViewById(R.id.pull);
		loadingView = view.findViewById(R.id.dataloading);
		ListView listView = (ListView) view.findViewById(R.id.job_listView);
		adapter = new RegionAdapter(getActivity(), schools);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must be set and carry "type"; nearby searches also need "lng" and "lat".
		Bundle args = getArguments();
		// The user id comes from the application's network helper and is passed to both searches.
		String uid = ((EGApplication) getActivity().getApplication()).mNetworkHelper.getUid();
		if ("nearyby_school".equals(args.getString("type"))) {
			loadingView.setVisibility(View.VISIBLE);
			searchTask = new SchoolSearchTask(getActivity());
			// Longitude is passed before latitude; the answer comes back in onResult.
			searchTask.search(args.getDouble("lng"), args.getDouble("lat"), uid, this);
		} else {
			// school/getListByRegionId takes regionId, regionType and userId.
			schoolLoader = new SchoolListLoader(pullDownView, adapter, loadingView,
					getActivity(), schools, loadingView);
			schoolLoader.loadSchools(cityId, cityLevel, uid, 0);
		}
	}

	/**
	 * Result of the nearby search: rows are maps with id, schoolname and logopath.
	 */
	@Override
	public void onResult(boolean ok, Object data) {
		// The list is cleared even when the search fails, so no stale rows are left behind.
		loadingView.setVisibility(View.GONE);
		schools.clear();
		if (ok && data != null) {
			// Each row must be a map with String values, or these casts throw.
			for (Object o : (ArrayList) data) {
				HashMap row = (HashMap) o;
				Reminder school = new Reminder();
				school.setTitle((String) row.get("id"));
				school.setContent((String) row.get("schoolname"));
				// The logo path goes into the time field, which onItemClick saves as the school
				// path.
				school.setTime((String) row.get("logopath"));
				schools.add(school);
			}
		}
		adapter.notifyDataSetChanged();
		// The activity is checked because the answer can arrive after the fragment has been
		// detached.
		if (schools.isEmpty() && getActivity() != null) {
			ToastUtil.showToast(getActivity(), R.string.no_school_find_near_by);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not a Reminder, such as list headers or footers, are ignored.
		if (!(item instanceof Reminder)) {
			return;
		}
		Reminder school = (Reminder) item;
		// The chosen school is the one the home page, person center and campus talks show.
		PrefUtil.putString(getActivity(), "homepage_schoolname", school.getContent());
		PrefUtil.putString(getActivity(), "homepage_schoolid", school.getTitle());
		PrefUtil.putString(getActivity(), "homepage_schoolpath", school.getTime());
		// On the nearby path cityId is null, so the saved school location stays as it was.
		if (cityId != null) {
			PrefUtil.putString(getActivity(), "schoolLocation", cityId);
		}
		// Screens that listen for "update_person_school" reload the school from preferences.
		getActivity().sendBroadcast(new Intent("update_person_school"));
		// The host receives only the school's name and id; the logo path is available only in
		// preferences.
		Bundle result = new Bundle();
		result.putString("schoolName", school.getContent());
		result.putString("schoolId", school.getTitle());
		// A fragment the system re-created has no callback; its host is the list screen.
		(callback != null ? callback : (ResultCallback) getActivity()).onResult(true, result);
	}
}
