/*
 * Fetches one page of job search results from a JSON endpoint and loads them into a caller-owned
 * list shown in a pull-down list view. reloadWithKeyword stores the keyword, clears the list and
 * shows the empty view on a fresh start, then calls the superclass loadPage. parseCount gets an
 * access token if one is needed, posts the search, fills parsedItems, sets totalCount and
 * savedItemCount, and returns a code from 0 to 4. onLoadResult takes those codes, appends
 * parsedItems to dataList or shows a header message, and reads the shared fields parseCount set.
 */
package com.quaranor.paging;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.data.Profile;
import com.quaranor.database.RegionDao;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobSearchLoader extends AbstractPagedLoader {
	
	/**
	 * Caller's list that the adapter renders; this loader clears and appends to it in place.
	 */
	private ArrayList dataList = null;
	private EditText keywordInput = null;
	/**
	 * 0 or 1 picks the endpoint and field mapping in parseCount; any other value leaves the URL
	 * and request null.
	 */
	private int listType = -1;
	private int noneErrorResId = -1;
	private int errorResId = -1;
	/**
	 * Holds only the latest parsed page; onLoadResult appends it to dataList on code 4.
	 */
	private ArrayList parsedItems = null;
	private HttpHelper apiClient = null;
	private String deviceId = null;
	/**
	 * Extra search term from reloadWithKeyword, sent as well as the text in keywordInput.
	 */
	private String keyword = null;
	/**
	 * Inflated once and reused for both the error and the no-results messages.
	 */
	private View headerView;
	
	public JobSearchLoader(final PullDownView pullDownView, final BaseAdapter adapter, final View emptyView, final Context context, final int type, final EditText input, final ArrayList source) {
		super(pullDownView, adapter, emptyView, context);
		this.apiClient = new HttpHelper(context);
		this.keywordInput = input;
		this.listType = type;
		this.dataList = source;
		SharedPreferences pref = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		// Empty string when the preference has never been stored.
		this.deviceId = pref.getString("DEVICE_ID", "");
		this.errorResId = R.string.net_error_cause;
		this.noneErrorResId = R.string.xjh_zph_none_error;
		this.headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
	}

	/**
	 * A null or empty key is stored as "". On page 0 the list is cleared only while the empty view
	 * is hidden, and mode is set to 0 so onLoadResult treats the result as a first load.
	 */
	public void reloadWithKeyword(final int pageIndex, final String key) {
		if (mode == 2) {
			listView.resetRefreshBar();
		}
		if (TextUtils.isEmpty(key)) {
			keyword = "";
		} else {
			keyword = key;
		}
		if (pageIndex == 0) {
			final boolean isEmptyLayoutVisible = (emptyView.getVisibility() == View.VISIBLE);
			if (isEmptyLayoutVisible == false) {
				if (dataList != null && !dataList.isEmpty()) {
					dataList.clear();
					adapter.notifyDataSetChanged();
				}
				emptyView.setVisibility(View.VISIBLE);
				mode = 0;
			}
		}
		super.loadPage(pageIndex);
	}
	
	@Override
	public int parseCount(int pageIndex) {
		// Starts at 1, the code returned when the token request fails.
		int respCode = 1;
		String restUrl = null;
		final int type = this.listType;
		
		if (AccessTokenTask.needsToken(appConfig)) {
			final String respText = AccessTokenTask.requestAccessToken(apiClient, context);
			// On token failure both counts are zeroed and the search is skipped.
			if (respText.equals("access failed")) {
				totalCount = 0;
				savedItemCount = 0;
				return respCode;
			} else {
				AccessTokenTask.parseAndStoreToken(respText, appConfig);
			}
		}
		final String cityId = PrefUtil.getString(context, "cityId", "");
		final int saveFlag = RegionDao.getLevel(cityId); 
		// Null for blank input, otherwise the trimmed text.
		final String key = (StringUtil.isBlank(keywordInput.getEditableText().toString())) ? null : keywordInput.getEditableText().toString().trim();
		JSONObject req = null;
		switch (type) {
		case 0:
			TokenUrl tokenUrl = new TokenUrl("cps_xjh", "getCurrentXjh", appConfig.getUsername(), appConfig.getPassword()); 
			restUrl = tokenUrl.buildUrl();
			// Both list types ask for 25 rows per page.
			req = ApiRequests.buildDeviceSearch(deviceId, key, cityId, saveFlag, keyword, pageIndex, 25);
			break;
		case 1:
			TokenUrl tokenUrl2 = new TokenUrl("cps_zph", "getCurrentZph", appConfig.getUsername(), appConfig.getPassword());
			restUrl = tokenUrl2.buildUrl();
			req = ApiRequests.buildDeviceSearch(deviceId, key, cityId, saveFlag, keyword, pageIndex, 25);
			break;
		}
		
		String respText = apiClient.postJson(restUrl, req);
		// A null response gives code 0 and zero counts.
		if (respText == null) {
			totalCount = 0;
			savedItemCount = 0;
			respCode = 0;
		} else {
			try {
				final JSONObject resp = new JSONObject(respText);
				final JSONObject pagerParam = resp.getJSONObject("pageparam");
				// "pages" goes into totalCount and "sums" into savedItemCount, with 0 as the
				// fallback for each.
				this.totalCount = NumberParser.parseIntOrDefault(pagerParam.getString("pages"), 0);
				this.savedItemCount = NumberParser.parseIntOrDefault(pagerParam.getString("sums"), 0);
				// Both counts zero means an empty result (code 2), and parsedItems is left
				// unchanged.
				if (this.totalCount == 0 && this.savedItemCount == 0) {
					respCode = 2;
				} else {
					// A new list on each parse, so onLoadResult appends only this page.
					parsedItems = new ArrayList();
					final JSONArray jsonArray = resp.getJSONArray("data");
					switch (type) {
					case 0:
						for (int i = 0; i < jsonArray.length(); i ++) {
							final JSONObject item = jsonArray.getJSONObject(i);
							final Profile info = new Profile();
							// "have_add" goes into gender here, a field CampusEventListLoader does not
							// fill.
							info.setGender(item.getString("have_add"));
							info.setName(item.getString("id"));
							info.setPhone(item.getString("title"));
							info.setMajor(item.getString("sid"));
							info.setDegree(item.getString("sname"));
							info.setAddress(item.getString("cid"));
							info.setCompany(item.getString("cname"));
							info.setEmail(item.getString("sdate"));
							info.setSchool(item.getString("addr"));
							// Records the list type on each item: 0 here, 1 in the type 1 loop.
							info.setGraduateYear(0);
							info.setMarried(false);
				
							parsedItems.add(info);
						}
						break;
					case 1:
						// Type 1 rows carry no "cid" or "cname", so address and company keep their
						// Profile defaults.
						for (int i = 0; i < jsonArray.length(); i ++) {
							final JSONObject item = jsonArray.getJSONObject(i);
							final Profile info = new Profile();
							info.setGender(item.getString("have_add"));
							info.setName(item.getString("id"));
							info.setPhone(item.getString("title"));
							info.setMajor(item.getString("sid"));
							info.setDegree(item.getString("sname"));
							info.setEmail(item.getString("sdate"));
							info.setSchool(item.getString("addr"));
							info.setGraduateYear(1);
							info.setMarried(false);
				
							parsedItems.add(info);
						}
						break;
					}
					// Code 4 is returned even when the "data" array is empty.
					respCode = 4;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				totalCount = 0;
				savedItemCount = 0;
				respCode = 3;
			}
		}
		return respCode;
	}

	@Override
	public void onLoadResult(int respCode) {
		// 0, 1, 3: load failed; 2: empty result; 4: items parsed
		switch (respCode) {
		case 0:
		case 1:
		case 3:
			// The error header replaces the rows on a first load (mode 0), or on a refresh (mode
			// 2) while the list view reports a non-empty header.
			if (mode == 0
					|| (mode == 2 && !listView
							.isHeaderEmpty())) {
				updateHeaderView(2,
						errorResId, null);
				dataList.clear();
				listView.setHasMore(false);
				listView.setHeaderView(headerView);
			}
			break;
		case 2:
			// A refresh that finds no results drops the rows it was showing.
			if (mode == 2 && !dataList.isEmpty()) {
				dataList.clear();
				listView.setHasMore(totalCount > pageIndex ? true : false);
				adapter.notifyDataSetChanged();
			}
			// In every mode, an empty result disables further paging and shows the no-results
			// header.
			listView.setHasMore(false);
			listView.setHeaderView(headerView);
			updateHeaderView(1,
					noneErrorResId, null);
			break;
		case 4:
			// Unlike CampusEventListLoader, a refresh clears only when rows exist, which has the same
			// effect on an empty list.
			if (mode == 2 && !dataList.isEmpty())
				dataList.clear();
			dataList.addAll(parsedItems);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void reset() {
	}
	
	/**
	 * imgLevel picks the drawable level of the header image; callers pass 2 for errors and 1 for
	 * no results.
	 */
	private void updateHeaderView(final int imgLevel, final int resId, View.OnClickListener listener) {
		final ImageView headerImgView = (ImageView) headerView.findViewById(R.id.loading_express_img);
		headerImgView.getDrawable().setLevel(imgLevel);
		
		final TextView errorTxtView = (TextView) headerView.findViewById(R.id.loading_express_msg);
		errorTxtView.setText(resId);
		// Unlike CampusEventListLoader, a null listener here removes any existing click handler.
		headerView.setOnClickListener(listener);
	}

}
