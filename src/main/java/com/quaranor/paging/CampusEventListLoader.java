/*
 * Loads pages of campus events into the shared dataList for the selected tab. Tab 0 posts to
 * cps_xjh/getCurrentXjh and tab 1 posts to cps_zph/getCurrentZph. loadPage clears stale rows
 * before a first page. parseCount builds the filter body from params, posts it and turns each
 * event into a Profile. onLoadResult applies the returned code to dataList, the list view and the
 * shared header view. Adapters must read events through the Profile field mapping set in
 * parseCount.
 */
package com.quaranor.paging;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.data.Profile;
import com.quaranor.database.RegionDao;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of school events for tab schoolType, filtered by the school, company or region held
 * in params.
 */
public class CampusEventListLoader extends AbstractPagedLoader {
	
	/**
	 * The list the adapter shows. It is cleared and filled in place, so it must be the adapter's
	 * own list.
	 */
	private ArrayList dataList = null;
	/**
	 * Filter values under school_name, school_id, campany_name, campany_id, region_str and
	 * region_id. It must not be null, because parseCount reads it before anything else.
	 */
	private HashMap params = null;
	private HttpHelper apiClient = null;
	/**
	 * Read once in the constructor. It is empty when the preferences hold no DEVICE_ID, and it
	 * goes into every request body.
	 */
	private String deviceId = null;
	private View headerView = null;
	/**
	 * Profiles from the last parsed page. The list is reused between loads and copied into
	 * dataList only on code 4.
	 */
	private ArrayList parsedItems = null;
	private int errorResId = -1;
	private int noneErrorResId = -1;
	private int loadType = -1;
	/**
	 * Tab index taken from selectedTab. It picks the endpoint in parseCount and the body fields in
	 * restoreState.
	 */
	private int schoolType = 0;
	/**
	 * Shown when params marks the school name as "error" (code 5).
	 */
	private int emptyResId = R.string.no_school_alert;
	
	public CampusEventListLoader(final PullDownView pullDownView, final BaseAdapter adapter, final View emptyView, final Context context, final ArrayList dataList, final HashMap params, final int selectedTab, final int loadType) {
		super(pullDownView, adapter, emptyView, context);
		this.params = params;
		this.dataList = dataList;
		this.apiClient = new HttpHelper(context);
		this.schoolType = selectedTab;
		// client_preferences is opened in private mode, and only DEVICE_ID is read from it.
		SharedPreferences pref = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		this.deviceId = pref.getString("DEVICE_ID", "");
		this.errorResId = R.string.net_error_cause;
		// The empty-result message depends on loadType: 5 and 6 have their own text, every other
		// value uses a general one.
		if (loadType == 5) {
			noneErrorResId = R.string.school_xjh_null;
		} else if (loadType == 6) {
			noneErrorResId = R.string.school_zph_null;
		} else {
			noneErrorResId = R.string.order_detail_none_error;
		}
		// The header view is inflated once and reused for the error, empty and no-school states.
		this.headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
		this.loadType = loadType;
	}

	@Override
	public void loadPage(int pageIndex) {
		// A first-page load clears old rows unless the empty layout is already showing, in which
		// case the list state and mode are kept.
		if (pageIndex == 0) {
			final boolean isEmptyLayoutVisible = emptyView != null && emptyView.getVisibility() == View.VISIBLE;
			if (!isEmptyLayoutVisible) {
				if (dataList != null) {
					dataList.clear();
					adapter.notifyDataSetChanged();
				}
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				// Mode 0 makes onLoadResult handle a failure as it does on a first load, showing
				// the error header.
				mode = 0;
			}
		}
		// Pages after the first go straight to the base loader, with the list left as it is.
		super.loadPage(pageIndex);
	}
	
	/**
	 * Builds the request body; the params map must be non-null and hold String values under the
	 * keys read here.
	 */
	private JSONObject restoreState(final int tabId) {
		JSONObject req = new JSONObject();
		String sName = (String)params.get("school_name");
		String cpName = (String)params.get("campany_name");
		String regionStr = (String)params.get("region_str");
		String regionId;
		String deptId;
		String sType;
		String sId;
		// only the first non-blank filter (school, company, region) is sent
		if (!StringUtil.isBlank(sName)) {
			// Example: with both school_name and campany_name set, only sId and sname are filled
			// and cname is blanked, so a school filter and a company filter never go together.
			sId = (String)params.get("school_id");
			sType = "";
			deptId = "";
			regionId = "";
			cpName = "";
		} else if (!StringUtil.isBlank(cpName)) {
			deptId = (String)params.get("campany_id");
			sType = "";
			regionId = "";
			sId = "";
			sName = "";
		} else if (!StringUtil.isBlank(regionStr)) {
			regionId = (String)params.get("region_id");
			// The region level from RegionDao is sent as regionType next to the region id.
			sType = String.valueOf(RegionDao.getLevel(regionId));
			sName = "";
			cpName = "";
			sId = "";
			deptId = "";
		} else {
			// With no filter set, every filter field goes as an empty string, and the body differs
			// only in deviceId and paging.
			deptId = "";
			cpName = "";
			sType = "";
			regionId = "";
			sId = "";
			sName = "";
		}
		
		// Tab 1 sends no company fields; any other tabId returns an empty object.
		switch(tabId) {
		// Tab 0 sends all nine fields, including the company id and name.
		case 0:
			try {
				req.put("deviceId", deviceId);
				req.put("myDate", "");
				req.put("keywords", "");
				req.put("sId", sId);
				req.put("sname", sName);
				req.put("cId", deptId);
				req.put("cname", cpName);
				req.put("regionId", regionId);
				req.put("regionType", sType);
			} catch (JSONException e) {
				e.printStackTrace();
			}  
			break;
		case 1:
			try {
				req.put("deviceId", deviceId);
				req.put("myDate", "");
				req.put("keywords", "");
				req.put("sId", sId);
				req.put("sname", sName);
				req.put("regionId", regionId);
				req.put("regionType", sType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// The method always returns a new object, so parseCount can add paging fields to it
		// without a null check.
		return req;
	}
	
	@Override
	public int parseCount(int pageIndex) {
		// The code starts at 1, the value returned when the token request fails.
		int respCode = 1;
		
		// The "error" school name is a marker checked before any network call, so no request is
		// made.
		if ("error".equals(params.get("school_name"))) {
			// Code 5 lets onLoadResult show the no-school message without touching dataList or the
			// counts.
			return 5;
		}
		
		// When needsToken is true a fresh token is requested first; "access failed" ends with code 1
		// and zeroed counts.
		if (AccessTokenTask.needsToken(appConfig)) {
			String respText = AccessTokenTask.requestAccessToken(apiClient, context);
			if (respText.equals("access failed")) {
				totalCount = 0;
				savedItemCount = 0;
				return respCode;
			} else {
				AccessTokenTask.parseAndStoreToken(respText, appConfig);
			}
		}
		String restUrl = null;
		// The same tab value picks both the endpoint here and the body in restoreState, so the two
		// always match.
		final int type = this.schoolType;
		// Only tabs 0 and 1 have an endpoint; another value leaves restUrl null.
		switch (type) {
		case 0:
			TokenUrl tokenUrl = new TokenUrl("cps_xjh", "getCurrentXjh", appConfig.getUsername(), appConfig.getPassword()); 
			restUrl = tokenUrl.buildUrl();
			break;
		case 1:
			TokenUrl tokenUrl2 = new TokenUrl("cps_zph", "getCurrentZph", appConfig.getUsername(), appConfig.getPassword());
			restUrl = tokenUrl2.buildUrl();
			break;
		}
		
		JSONObject req = null;
		try {
			req = restoreState(type);
			// pageIndex is sent as given. loadPage treats index 0 as the first page.
			req.put("pageIndex", pageIndex);
			// Page size is fixed at 25 items.
			req.put("pageSize", 25); 
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A null respText is the only case that gives code 0. An empty or bad body is handled by
		// the parsing below.
		String respText = apiClient.postJson(restUrl, req);
		// A null response body means the request failed and gives code 0.
		if (respText == null) {
			respCode = 0;
		} else {
			try {
				// The list is cleared before parsing, so a partly parsed page from a JSON error is
				// never mixed with an earlier page.
				if (parsedItems == null)
					parsedItems = new ArrayList();
				else
					parsedItems.clear();
				final JSONObject resp = new JSONObject(respText);
				final JSONObject pagerParam = resp.getJSONObject("pageparam");
				// Example: pages "3" and sums "61" set totalCount to 3 and savedItemCount to 61. A
				// value that is not a number becomes 0.
				this.totalCount = NumberParser.parseIntOrDefault(pagerParam.getString("pages"), 0);
				this.savedItemCount = NumberParser.parseIntOrDefault(pagerParam.getString("sums"), 0);
				// One non-zero count is enough to go on and read data. Only both zero gives code 2
				// here.
				if (this.totalCount == 0 && this.savedItemCount == 0) {
					respCode = 2;
				} else {
					JSONArray jsonArray = resp.getJSONArray("data");
					// A data field that prints as "null" is treated as an empty result rather than
					// an error.
					if (jsonArray == null || "null".equals(jsonArray.toString())) {
						respCode = 2;
					} else {
						switch (type) {
						case 0:
							for (int i = 0; i < jsonArray.length(); i ++) {
								// Every key read below must exist in each item. One missing key
								// throws, and the whole page ends as code 3, with the rows parsed
								// before it left unused.
								JSONObject item = jsonArray.getJSONObject(i);
								final Profile info = new Profile();
								
								// Profile fields carry event data: name holds the id, phone the
								// title, and so on; adapters must read them with this mapping.
								info.setName(item.getString("id"));
								info.setPhone(item.getString("title"));
								info.setMajor(item.getString("sid"));
								info.setDegree(item.getString("sname"));
								info.setAddress(item.getString("cid"));
								info.setCompany(item.getString("cname"));
								info.setEmail(item.getString("sdate"));
								info.setSchool(item.getString("addr"));
								// graduateYear marks the event kind for the row: 0 here, 1 in the
								// tab 1 loop.
								info.setGraduateYear(0);
								info.setMarried(false);
					
								parsedItems.add(info);
							}
							break;
						case 1:
							// Tab 1 items carry no cid or cname, so the address and company fields
							// are not set in this loop.
							for (int i = 0; i < jsonArray.length(); i ++) {
								JSONObject item = jsonArray.getJSONObject(i);
								final Profile info = new Profile();
								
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
						// Code 4 is also set for an empty data array. The page then adds no rows
						// but is not reported as empty.
						respCode = 4;
					}
				}
			} catch (JSONException e) {
				// Malformed JSON zeroes the counts and gives code 3, a failed load.
				totalCount = 0;
				savedItemCount = 0;
				respCode = 3;
			}
		}
		return respCode;
	}

	@Override
	public void onLoadResult(int respCode) {
		// hasMore stays false. It is read only in the code 2 branch as the fallback value.
		boolean hasMore = false;
		// 0, 1, 3: load failed; 2: empty result; 4: items parsed; 5: no school chosen
		switch (respCode) {
		case 0:
		case 1:
		case 3:
			// Unlike the other loader, a refresh shows the error only while the list header is not
			// empty.
			if (mode == 0 || (mode == 2 && !listView.isHeaderEmpty())) {
				// A failure drops the existing rows and stops paging before the error header
				// shows.
				dataList.clear();
				listView.setHasMore(false);
				// Level 2 shows the error picture with the network error text. The null listener
				// keeps the header's current click handler.
				showHeader(2, errorResId, null);
			} break;
		case 2:
			// Old rows are cleared only in mode 2 when rows exist. The empty header shows in every
			// mode. Example: after a zero-count reply totalCount is 0, so the comparison is false
			// for page 0 and paging stops.
			if (mode == 2 && !dataList.isEmpty()) {
				dataList.clear();
				// hasMore holds only while totalCount pages exceed pageIndex; otherwise the local
				// false is used.
				listView.setHasMore(totalCount > pageIndex ? true : hasMore);
				adapter.notifyDataSetChanged();
			}
			showHeader(1, noneErrorResId, null);
			break;
		case 4:
			// Mode 2 replaces the rows with the new page. Other modes append the page to the end.
			if (mode == 2) {
				dataList.clear();
			}
			dataList.addAll(parsedItems);
			break;
			
		case 5:
			// The no-school state follows the same mode rule as errors, but uses image level 1
			// with the no_school_alert text.
			if (mode == 0 || (mode == 2 && !listView.isHeaderEmpty())) {
				showHeader(1, emptyResId, null);
			} break;
		default: break;
		}
	}

	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void reset() {}

	public void showHeader(final int imgId, final int resId, View.OnClickListener listener) {
		if (headerView != null) {
			// The header is attached to the list first, then its image, text and listener are
			// updated.
			listView.setHeaderView(headerView);
			updateHeaderView(imgId, resId, listener);
		}
	}
	
	private void updateHeaderView(final int imgId, final int resId, View.OnClickListener listener) {
		final ImageView headerImgView = (ImageView) headerView.findViewById(R.id.loading_express_img);
		// imgId selects the drawable level: 1 for empty or no-school states, 2 for errors.
		headerImgView.getDrawable().setLevel(imgId);
		
		final TextView errorTxtView = (TextView) headerView.findViewById(R.id.loading_express_msg);
		errorTxtView.setText(resId);
		
		// A null listener keeps whatever click handler the header already had.
		if (listener != null) {
			headerView.setOnClickListener(listener);
		}
	}
}
