/*
 * Loads one page of a list from the network for AbstractPagedLoader and applies it to a list
 * shared with the adapter. parseCount gets a token when needed, posts the page index, reads page
 * and item counts from pageparam, buffers one map per entry in fetched and returns a code from 0
 * to 4. onLoadResult then appends or replaces rows, shows an empty header, or on a failure marks
 * the first shown row instead of clearing the list. onLoadResult must follow parseCount for the
 * same page, because code 4 reads fetched.
 */
package com.quaranor.paging;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaranor.cache.NumberParser;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;

public class QikanListLoader extends AbstractPagedLoader
{
	private HttpHelper api;
	/**
	 * Rows from the latest successful parse, copied into list only by onLoadResult.
	 */
	private ArrayList fetched = null;
	private ArrayList list = null;
	private int netErrorRes = -1;
	private int emptyRes = -1;
	private Context context;
	private View headerView;

	public QikanListLoader(PullDownView listView, BaseAdapter adapter,
			View emptyView, Context context, ArrayList list) {
		super(listView, adapter, emptyView, context);

		this.context = context;
		this.api = new HttpHelper(context);
		this.list = list;

		this.netErrorRes = R.string.net_error_cause;
		this.emptyRes = R.string.guide_none_error;
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pulldownview_header, null);

	}

	@Override
	public int parseCount(int pageIndex) {
		// Codes: 0 empty response, 1 token request failed, 2 zero pages and zero items, 3 JSON
		// error, 4 rows parsed into fetched.
		int ret;
		if (AccessTokenTask.needsToken(appConfig)) {
			String json = AccessTokenTask.requestAccessToken(api, context);
			// A token failure zeroes both counts before returning.
			if (json.equals("access failed")) {
				ret = 1;
				savedItemCount = 0;
				this.totalCount = 0;
				return ret;

			} else {
				AccessTokenTask.parseAndStoreToken(json, appConfig);
			}
		}

		TokenUrl url = new TokenUrl("workstar_qikan", "getListContainNextInfo",
				this.appConfig.getUsername(), this.appConfig.getPassword());
		String jsonData = this.api.postJson(url.buildUrl(),
				ApiRequests.buildPageIndex(pageIndex));
		// Both null and empty responses give code 0 with both counts zeroed.
		if (TextUtils.isEmpty(jsonData)) {
			ret = 0;
			savedItemCount = 0;
			this.totalCount = 0;
		} else {
			try {
				JSONObject outerObject = new JSONObject(jsonData);
				JSONObject pageObj = outerObject.getJSONObject("pageparam");
				this.totalCount = NumberParser.parseIntOrDefault(
						pageObj.getString("pages"), 0);
				String sums = pageObj.getString("sums");
				this.savedItemCount = NumberParser.parseIntOrDefault(sums, 0);
				// Either count being nonzero counts as data; for example pages 1 and sums 0 still
				// parses the data array.
				if ((this.totalCount == 0) && (this.savedItemCount == 0)) {
					ret = 2;
					this.savedItemCount = 0;
					this.totalCount = 0;
				} else {
					// Cleared rather than replaced, so fetched holds only the current page.
					if (fetched == null) {
						fetched = new ArrayList();
					} else {
						fetched.clear();
					}
					JSONArray array = outerObject.getJSONArray("data");
					int returnSize = array.length();
					// optString supplies an empty string for any missing field, so an incomplete
					// entry still yields a row.
					for (int i = 0; i < returnSize; i++) {
						JSONObject obj = array.getJSONObject(i);
						HashMap map = new HashMap();
						map.put("", obj.optString("", ""));
						map.put("", obj.optString("", ""));
						map.put("nextId", obj.optString("nextId", ""));
						map.put("nextTitle", obj.optString("nextTitle", ""));
						map.put("idate", obj.optString("idate", ""));
						map.put("thum", obj.optString("thum", ""));
						map.put("", obj.optString("", ""));
						map.put("title", obj.optString("title", ""));
						map.put("", obj.optString(""));
						fetched.add(map);
					}
					ret = 4;
				}
			} catch (JSONException e) {
				ret = 3;
			}
		}
		return ret;
	}

	@Override
	public void reset() {

	}

	@Override
	public void onError(int theErrorCode) {

	}

	@Override
	public void onLoadResult(int theError) {
		switch (theError) {
		case 0:
		case 1:
		case 3:
			if (this.mode == 0 || (this.mode == 2 && !this.listView.isHeaderEmpty())) {
				// with items already shown, flag the first one instead of replacing the list
				if (list.size() > 0) {
					// The first row's map gets an extra error entry in place; list.set stores the
					// same map back, and the adapter is not notified here.
					HashMap map = (HashMap) list.get(0);
					map.put("error", "error");
					list.set(0, map);
				} else {
					// Level 2 with the network-error text, used only when no rows are shown.
					showLoadingState(2, this.netErrorRes,null);
					this.listView.setHeaderView(headerView);
				}
			}
			break;
		case 2:// empty
			if ((this.mode == 2) && (!list.isEmpty())) {
				list.clear();
				// With code 2 both counts are zero, so this is false for any non-negative
				// pageIndex.
				this.listView.setHasMore(this.totalCount > this.pageIndex);
				this.adapter.notifyDataSetChanged();
			}
			this.listView.setHeaderView(headerView);
			// Level 1 and the empty-list text; null leaves the header without a click listener.
			showLoadingState(1, this.emptyRes,null);
			break;
			case 4:
		{
				// Mode 2 replaces the list and other modes append; the adapter is not notified in
				// this case.
				if (this.mode == 2) {
					list.clear();
				}
				list.addAll(fetched);
		}
		}

	}
	private void showLoadingState(int pic, int msg, View.OnClickListener listener) {
		ImageView errorImg = ((ImageView) headerView
				.findViewById(R.id.loading_express_img));
		// pic picks the drawable level, 1 for the empty state and 2 for the network error in this
		// class.
		errorImg.getDrawable().setLevel(pic);
		TextView errorMsg = ((TextView) headerView
				.findViewById(R.id.loading_express_msg));
		errorMsg.setText(msg);
		headerView.setOnClickListener(listener);
	}

}
