/*
 * Builds the job search form of one TalentFragment tab and turns it into a search. onCreateView
 * fills a Settings with empty conditions and the full-text key type. Each condition row opens
 * SearchInfoChoosenActivity, and onActivityResult copies the chosen id and name back into the
 * Settings by request code. search() saves the conditions as a search history row, reusing a
 * matching row, and opens MyBoxActivity with a result URL built from them. setMode may be called
 * before or after the view exists, because the mode decides the type row, the chooser list and the
 * history filters.
 */
package com.quaranor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaranor.data.Settings;
import com.quaranor.database.SearchHistoryDao;
import com.quaranor.job1001.CompanyRecruitmentActivity;
import com.quaranor.job1001.MyBoxActivity;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SearchHistoryActivity;
import com.quaranor.job1001.SearchInfoChoosenActivity;
import com.quaranor.url.SearchResultUrl;
import com.quaranor.v1_1.nearbysearch.NearBySearchActivity;
import com.quaranor.v1_1.partjob.PartJobMainActivity;

/**
 * Job search form of one TalentFragment tab. Mode 0 (campus) narrows by trade, mode 2 (social) by
 * major; the mode is also the "seachtype" of the saved search history row.
 */
public class JobSearchFragment extends MenuFragment implements View.OnClickListener {
	/**
	 * The request codes tell onActivityResult which condition row a chooser result belongs to.
	 */
	private static final int REQUEST_POSITION = 1;
	private static final int REQUEST_REGION = 2;
	private static final int REQUEST_TYPE = 3;
	private static final int REQUEST_TIME = 4;

	/**
	 * Starts in campus mode 0.
	 */
	private int mode = 0;
	private Settings params;
	private EditText keywordEdit;
	private TextView keyTypeView;
	private TextView positionView;
	private TextView regionView;
	private TextView typeView;
	private TextView timeView;
	private PopupWindow keyTypePopup;

	/**
	 * Does nothing when the mode is unchanged. Before onCreateView, params is null and only the
	 * mode is stored; onCreateView then applies it through clearTypeChoice. After onCreateView, a
	 * change clears the old trade or major choice, because it belongs to the other mode.
	 */
	public void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			if (params != null) {
				clearTypeChoice();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout parameters are not applied
		// against a container.
		View rootView = inflater.inflate(R.layout.fragment_find_job_item_layout, null);
		keywordEdit = (EditText) rootView.findViewById(R.id.search_keys);
		keyTypeView = (TextView) rootView.findViewById(R.id.search_condition);
		positionView = (TextView) rootView.findViewById(R.id.zwname);
		regionView = (TextView) rootView.findViewById(R.id.address);
		typeView = (TextView) rootView.findViewById(R.id.hyTextView);
		timeView = (TextView) rootView.findViewById(R.id.pre_time);
		keyTypeView.setOnClickListener(this);
		positionView.setOnClickListener(this);
		regionView.setOnClickListener(this);
		typeView.setOnClickListener(this);
		timeView.setOnClickListener(this);
		rootView.findViewById(R.id.search_btn).setOnClickListener(this);
		rootView.findViewById(R.id.historyLayout).setOnClickListener(this);
		rootView.findViewById(R.id.nearByLayout).setOnClickListener(this);
		rootView.findViewById(R.id.mingqiLayout).setOnClickListener(this);
		rootView.findViewById(R.id.shixiLayout).setOnClickListener(this);

		// Every condition starts empty (not null), so SearchHistoryDao.findId can match the empty
		// strings insert stores for unset conditions.
		params = new Settings();
		params.setLanguage("");
		params.setChannel("");
		params.setImei("");
		params.setAppName("");
		params.setCallback("");
		// Full text ("3") is the default key type, and the popup can change it.
		setKeyType("3", R.string.quanwen_key);
		// Also sets the mode-dependent fields and the type row label, so this has to run after
		// typeView is found.
		clearTypeChoice();
		return rootView;
	}

	/**
	 * Empties the trade and major conditions; the row label follows the mode.
	 */
	private void clearTypeChoice() {
		// Both the trade fields and the major fields are cleared whatever the mode, so no choice
		// from the other mode stays behind.
		params.setOsVersion("");
		params.setMac("");
		params.setUserAgent("");
		params.setIp("");
		params.setKeyword("");
		params.setArea("");
		// workTypes is "" in campus mode and "0" otherwise; for example, mode 2 stores "0".
		params.setBaseUrl(mode == 0 ? "" : "0");
		// The mode doubles as the search type saved with the history row.
		params.setPageCount(mode);
		typeView.setText(mode == 0 ? R.string.please_selector_hy : R.string.please_selector_zy);
	}

	/**
	 * Key types: 1 position name, 2 company name, 3 full text.
	 */
	private void setKeyType(String keyType, int nameRes) {
		params.setApiVersion(keyType);
		// The label is stored next to the code so the history row can show it.
		params.setExtraParams(getString(nameRes));
		keyTypeView.setText(nameRes);
	}

	/**
	 * The ItemType value selects the list the chooser shows, as the call sites in onClick pass it;
	 * the result comes back under requestCode.
	 */
	private void openChooser(String itemType, int requestCode) {
		Intent intent = new Intent(getActivity(), SearchInfoChoosenActivity.class);
		intent.putExtra("ItemType", itemType);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_condition:
			// The popup is built on the first tap and then reused; the true makes it focusable, so
			// a tap outside dismisses it.
			if (keyTypePopup == null) {
				View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.search_office_layout, null);
				popupView.findViewById(R.id.office_key).setOnClickListener(this);
				popupView.findViewById(R.id.company_key).setOnClickListener(this);
				popupView.findViewById(R.id.quanwen_key).setOnClickListener(this);
				keyTypePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
			}
			keyTypePopup.showAsDropDown(keyTypeView);
			break;
		// These three ids exist only in the popup layout, so keyTypePopup is already created when
		// they are clicked.
		case R.id.office_key:
			setKeyType("1", R.string.office_key);
			keyTypePopup.dismiss();
			break;
		case R.id.company_key:
			setKeyType("2", R.string.company_key);
			keyTypePopup.dismiss();
			break;
		case R.id.quanwen_key:
			setKeyType("3", R.string.quanwen_key);
			keyTypePopup.dismiss();
			break;
		case R.id.zwname:
			openChooser("1", REQUEST_POSITION);
			break;
		case R.id.address:
			openChooser("0", REQUEST_REGION);
			break;
		case R.id.hyTextView:
			// Campus mode lists trades ("2"), and every other mode lists majors ("14");
			// onActivityResult applies the same mode split.
			openChooser(mode == 0 ? "2" : "14", REQUEST_TYPE);
			break;
		case R.id.pre_time:
			openChooser("3", REQUEST_TIME);
			break;
		case R.id.search_btn:
			search();
			break;
		case R.id.historyLayout: {
			Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
			intent.putExtra("type", mode);
			// SearchType is 0 for campus and 1 for any other mode, while "type" carries the raw
			// mode.
			intent.putExtra("SearchType", mode == 0 ? 0 : 1);
			startActivity(intent);
		}
			break;
		case R.id.nearByLayout: {
			Intent intent = new Intent(getActivity(), NearBySearchActivity.class);
			intent.putExtra("searchType", mode == 0 ? 0 : 1);
			startActivity(intent);
		}
			break;
		case R.id.mingqiLayout:
			startActivity(new Intent(getActivity(), CompanyRecruitmentActivity.class));
			break;
		case R.id.shixiLayout:
			startActivity(new Intent(getActivity(), PartJobMainActivity.class));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty chooser result leaves every condition as it was.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String name = data.getStringExtra("Name");
		String value = data.getStringExtra("Value");
		switch (requestCode) {
		case REQUEST_POSITION:
			params.setChannel(value);
			params.setDeviceModel(name);
			// "1" a top-level position (zwid), "2" a child one (czwid); without a level, 1
			params.setImei(data.hasExtra("Level") ? data.getStringExtra("Level") : "1");
			positionView.setText(name);
			break;
		case REQUEST_REGION:
			params.setAppName(value);
			params.setVersion(name);
			regionView.setText(name);
			break;
		case REQUEST_TYPE:
			if (mode == 0) {
				params.setOsVersion(value);
				// A level of "0" is stored as "1", any other level as "2", as NearBySearchActivity
				// does.
				params.setUserAgent("0".equals(data.getStringExtra("Level")) ? "1" : "2");
				// The Pid extra is stored as totalId through setMac.
				params.setMac(data.getStringExtra("Pid"));
				params.setIp(name);
			} else {
				// Outside campus mode the result is a major: its id goes to majorId and its name
				// to majorName.
				params.setKeyword(value);
				params.setArea(name);
			}
			typeView.setText(name);
			break;
		case REQUEST_TIME:
			params.setCallback(value);
			params.setToken(name);
			timeView.setText(name);
			break;
		}
	}

	/**
	 * Saves the conditions to the search history (one row per distinct search) and opens the
	 * result list, the same way SearchHistoryActivity reruns a saved search.
	 */
	private void search() {
		// The keywords are read from the box only when a search starts, not as the user types.
		params.setLanguage(keywordEdit.getText().toString().trim());
		SearchHistoryDao historyDao = new SearchHistoryDao(getActivity());
		// A return of 0 means no stored row has these conditions, so a new row is inserted. In
		// both cases rowId names the row for this search, and the DAO is closed before the next
		// screen opens.
		long rowId = historyDao.findId(params);
		if (rowId == 0) {
			rowId = historyDao.insert(params);
		}
		historyDao.close();

		// dataArr names the keys read from each result row. showArr lists the keys shown, in the
		// same order as the view ids in mapArr: zwname to R.id.zwname, cname to R.id.cname,
		// updatetime to R.id.updatetime and region to R.id.region. Reordering one array without
		// the other mixes up the columns.
		String[] dataArr = {"zwname", "cname", "region", "updatetime", "companyid", "zwid", "pages", "sums"};
		String[] showArr = {"zwname", "cname", "updatetime", "region"};
		Bundle bundle = new Bundle();
		// The URL is built from the conditions as they are at this point, keywords included.
		bundle.putString("dataUrl", new SearchResultUrl(params).getDefaultUrl());
		bundle.putInt("showTitle", R.string.query_result);
		bundle.putIntArray("mapArr", new int[] { R.id.zwname, R.id.cname,
				R.id.updatetime, R.id.region });
		bundle.putStringArray("showArr", showArr);
		bundle.putStringArray("dataArr", dataArr);
		// The detail screen is named by class name for MyBoxActivity to start.
		bundle.putString("itemClickActivity", "com.quaranor.job1001.JobDetailActivity");
		bundle.putInt("itemLayout", R.layout.job_result_listitem);
		bundle.putInt("searchType", 4097);
		Intent intent = new Intent(getActivity(), MyBoxActivity.class);
		intent.putExtra("bundleData", bundle);
		// Passes the history row this search was saved under to the result screen.
		intent.putExtra("rowId", rowId);
		startActivity(intent);
	}
}
