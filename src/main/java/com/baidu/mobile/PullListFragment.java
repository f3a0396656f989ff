/*
 * Base fragment that shows a pull-down list below a header bar. onCreateView inflates the layout,
 * wires the back button and registers a one-shot global layout listener that sizes the
 * PullDownView to the display height minus the header height. onActivityCreated creates one item
 * list and gives that same instance to a JobResultAdapter and an ArticleListLoader, which also
 * gets the adapter and loading view. onResume refreshes the adapter once it exists. setTitle works
 * only after onCreateView has found titleView.
 */
package com.baidu.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.adapter.JobResultAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.paging.ArticleListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;

public abstract class PullListFragment extends Fragment implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private UserState appConfig;
	public ArticleListLoader listController;
	public ListView listView;
	public PullDownView pullDownView;
	private ArrayList items;
	private BaseAdapter adapter;
	private View loadingView;

	private RelativeLayout headerView;
	private ViewTreeObserver treeObserver;
	private int screenHeight = 0;
	private TextView titleView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.appConfig = ((EGApplication) activity.getApplication()).mNetworkHelper;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_egguide_item_layout,
				null);
		pullDownView = (PullDownView) view.findViewById(R.id.pull);
		listView = (ListView) view.findViewById(R.id.job_listView);
		loadingView = view.findViewById(R.id.dataloading);
		titleView = (TextView) view.findViewById(R.id.activity_title);
		Button backButton = (Button) view.findViewById(R.id.go_back);

		headerView = (RelativeLayout) view.findViewById(R.id.header4);
		treeObserver = headerView.getViewTreeObserver();
		treeObserver.addOnGlobalLayoutListener(this);
		// Full display height, read once here, used by onGlobalLayout as the space shared by
		// header and list.
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		backButton.setOnClickListener(new OnBackClickListener(this));
		return view;
	}

	@Override
	public void onGlobalLayout() {
		// The cast expects the PullDownView's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pullDownView
				.getLayoutParams();
		// For example, a 1280 px display with a 96 px header gives the list 1184 px.
		params.height = screenHeight - headerView.getHeight();
		pullDownView.setLayoutParams(params);
		// Removed after the first pass, because the header height is known by then; if it stayed,
		// the list would be resized on every layout.
		headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Adapter is null until onActivityCreated has run.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setTitle(int resid) {
		titleView.setText(resid);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The same list instance goes to both the adapter and the loader.
		items = new ArrayList();
		adapter = new JobResultAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listController = new ArticleListLoader(pullDownView, adapter,
				loadingView, getActivity(), items);
	}

}
