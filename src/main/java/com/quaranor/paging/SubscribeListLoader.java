/*
 * Pages the user's subscription list through AbstractPagedLoader. parseCount does the whole fetch
 * for a page: an optional token step, a post carrying the stored user id and page, and
 * parseSubscribes, which reads the page totals and copies each data object into a map of strings.
 * onLoadResult then moves those rows into the caller's list or shows a failure or empty header.
 * loadPage clears the list before a page-0 load when mode is 1.
 */
package com.quaranor.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeListLoader extends AbstractPagedLoader {
	private ArrayList items = null;
	private int errorTextRes = -1;
	private int emptyTextRes = -1;
	private HttpHelper httpClient = null;
	private View headerView = null;
	private ArrayList resultRows = null;

	public SubscribeListLoader(PullDownView listView, BaseAdapter adapter,
			View progressView, Context context, ArrayList output) {
		super(listView, adapter, progressView, context);
		httpClient = new HttpHelper(context);
		items = (ArrayList) output;
		errorTextRes = R.string.net_error_cause;
		emptyTextRes = R.string.order_none_error;
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pulldownview_header, null);
	}

	@Override
	public void loadPage(int index) {
		// Page 0 in mode 1 hides the empty view, clears shown rows and switches to mode 0 before
		// the superclass loads.
		if (index == 0 && mode == 1) {
			emptyView.setVisibility(View.GONE);
			mode = 0;
			items.clear();
			adapter.notifyDataSetChanged();
		}
		super.loadPage(index);
	}

	@Override
	public int parseCount(int page) {
		int result = 0;

		// A failed token request zeroes both counters and returns 1, a failure code in
		// onLoadResult.
		if (AccessTokenTask.needsToken(appConfig)) {
			String response = AccessTokenTask.requestAccessToken(httpClient,
					context);
			if (response.equals("access failed")) {
				savedItemCount = 0;
				totalCount = 0;
				return 1;
			}
			AccessTokenTask.parseAndStoreToken(response, appConfig);
		}

		final String userId = PrefUtil.getString(this.context,
				"save_userid", "");

		String response = null;
		TokenUrl tokenUrl = new TokenUrl("cps_xjh", "getSubscribeList",
				appConfig.getUsername(), appConfig.getPassword());

		response = httpClient.postJson(tokenUrl.buildUrl(), ApiRequests
				.buildPersonPage(userId, page));
		// A blank reply zeroes the counters and returns 0, also a failure code.
		if (StringUtil.isBlank(response)) {
			savedItemCount = 0;
			totalCount = 0;
			return result;
		} else {
			// parse
			result = parseSubscribes(response);
		}

		return result;
	}

	private int parseSubscribes(String output) {
		try {
			JSONObject jsonObj = new JSONObject(output);
			JSONObject pageparam = jsonObj.getJSONObject("pageparam");
			// totalCount takes the page count ("pages") and savedItemCount the item count
			// ("sums"); both zero gives code 2.
			totalCount = NumberParser.parseIntOrDefault(pageparam
					.getString("pages"), 0);
			savedItemCount = NumberParser.parseIntOrDefault(pageparam
					.getString("sums"), 0);
			if (totalCount == 0 && savedItemCount == 0) {
				return 2;
			}
			if (resultRows == null) {
				resultRows = new ArrayList();
			} else {
				resultRows.clear();
			}
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject subject_obj = jsonArray.getJSONObject(i);
				Iterator<?> it = subject_obj.keys();
				HashMap map = new HashMap();
				while (it.hasNext()) {
					String key = (String) it.next();
					// total_cnt is a nested object: its inner total_cnt is kept when status is
					// "OK", otherwise "0". For {"status":"OK","total_cnt":"7"} the map gets "7".
					if ("total_cnt".equals(key)) {
						JSONObject obj2 = subject_obj
								.getJSONObject("total_cnt");
						map.put(key, "OK".equals(obj2.getString("status")) ? obj2
								.getString("total_cnt")
								: "0");
					} else {
						// Every other value is stored in its string form.
						map.put(key, subject_obj.optString(key, ""));
					}
				}
				resultRows.add(map);
			}
			return 4;
		} catch (JSONException ex) {
			savedItemCount = 0;
			totalCount = 0;
			return 3;
		}
	}

	public void showHeader(int state, int resId,
			android.view.View.OnClickListener listener) {
		if (headerView == null)
			return;
		listView.setHeaderView(headerView);
		bindHeader(state, resId, listener);
	}

	@Override
	public void onLoadResult(int result) {
		switch (result) {
		case 0:
		case 1:
		case 3:
			// Mode 0, or mode 2 with a header already shown, swaps the rows for the failure header
			// and stops further paging.
			if (mode == 0 || (mode == 2 && !listView.isHeaderEmpty())) {
				items.clear();
				listView.setHasMore(false);
				showHeader(2, errorTextRes, null);
			}
			break;
		case 2:
			if (mode == 2 && !items.isEmpty()) {
				items.clear();
				// More pages exist while the page count exceeds pageIndex.
				listView.setHasMore(totalCount > pageIndex);
				adapter.notifyDataSetChanged();
			}
			showHeader(3, emptyTextRes, null);
			break;
		case 4:
			// Mode 2 replaces the rows; other modes append.
			if (mode == 2) {
				items.clear();
			}
			items.addAll(resultRows);

		}
	}

	private void bindHeader(int state, int resId,
			android.view.View.OnClickListener listener) {
		ImageView imageview = (ImageView) headerView
				.findViewById(R.id.loading_express_img);
		imageview.getDrawable().setLevel(state);
		TextView textview = (TextView) headerView
				.findViewById(R.id.loading_express_msg);
		textview.setText(resId);
		headerView.setOnClickListener(listener);
	}

	@Override
	public void onError(int code) {

	}

	@Override
	public void reset() {

	}
}
