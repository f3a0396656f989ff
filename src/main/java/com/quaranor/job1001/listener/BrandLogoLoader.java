/*
 * Loads company brand logos one page at a time for a pull-down list. parseCount does the network
 * work and returns a status code: 0 for an empty reply, 1 for a failed token fetch, 2 for no data,
 * 3 for a parse failure and 4 for success. These are the codes onLoadResult switches on. On
 * success, parseJson fills logos and buildItems folds them into rows of two. onLoadResult then
 * shows the shared header with an empty or error message, or copies the rows into the caller's
 * items list.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.NumberParser;
import com.quaranor.data.Company;
import com.quaranor.data.Pair;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.paging.AbstractPagedLoader;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandLogoLoader extends AbstractPagedLoader {

	private int netErrorRes = -1;
	private int emptyRes = -1;
	// header view
	private View headerView;

	/**
	 * Rows of two logos built by buildItems. The list is created on the first successful parse and
	 * cleared on each later one, so it holds only the latest page.
	 */
	private ArrayList pairItems;

	private ArrayList items;
	private ArrayList logos;
	private Context context;
	private HttpHelper api;

	public BrandLogoLoader(PullDownView pullDownView, BaseAdapter listAdapter,
			View view, Context context, ArrayList items) {
		super(pullDownView, listAdapter, view, context);
		this.listView = pullDownView;
		this.context = context;
		this.items = items;
		this.netErrorRes = R.string.net_error_cause;
		this.emptyRes = R.string.guide_none_error;
		// Inflated once and reused as the list header for both the empty and the error message.
		this.headerView = LayoutInflater.from(context).inflate(
				R.layout.pulldownview_header, null);
		this.api = new HttpHelper(context);
		logos = new ArrayList();
	}

	public int parseCount(int page) {
		// When a token is needed, it is fetched on this same thread before the list request. The
		// reply "access failed" zeroes both counts and returns 1, which onLoadResult treats as an
		// error.
		if (AccessTokenTask.needsToken(this.appConfig)) {
			String tokenResult = AccessTokenTask.requestAccessToken(this.api,
					this.context);
			if (tokenResult.equals("access failed")) {
				savedItemCount = 0;
				this.totalCount = 0;
				return 1;
			}
			AccessTokenTask.parseAndStoreToken(tokenResult, this.appConfig);
		}
		String logoListUrl = (new TokenUrl("brand_logos", "getCompanyLogos",
				this.appConfig.getUsername(), this.appConfig.getPassword()))
				.buildUrl();
		String json = this.api.postJson(logoListUrl,
				ApiRequests.buildPageSize(page));
		// An empty reply zeroes both counts, and the chained assignment gives the expression the
		// value 0, an error code in onLoadResult.
		return TextUtils.isEmpty(json) ? (savedItemCount = this.totalCount = 0)
				: this.parseJson(json);
	}

	private int parseJson(String json) {
		int result;
		// Stays 3 if a JSONException escapes, for example when pageparam or data.list is missing.
		// logos may already be partly refilled by then.
		result = 3;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject pageParam = root.getJSONObject("pageparam");
			// pages goes to totalCount and sums to savedItemCount. Non-numeric values become 0, so
			// two unparsable counts are handled as an empty result (code 2).
			this.totalCount = NumberParser.parseIntOrDefault(
					pageParam.getString("pages"), 0);
			savedItemCount = NumberParser.parseIntOrDefault(
					pageParam.getString("sums"), 0);
			if (this.totalCount == 0 && savedItemCount == 0) {
				savedItemCount = this.totalCount = 0;
				result = 2;

			} else {
				if (this.pairItems == null) {
					this.pairItems = new ArrayList();
				} else {
					this.pairItems.clear();
				}
				logos.clear();
				JSONArray list = root.getJSONObject("data").getJSONArray("list");
				int length = list.length();
				for (int i = 0; i < length; ++i) {
					JSONObject object = list.optJSONObject(i);
					String tbr_logo_id = object.optString("tbr_logo_id");
					String tbr_id = object.optString("tbr_id");
					String tbr_logo_point = object.optString("tbr_logo_point");
					String logoId = object.optString("id");// 品牌id
					String logoName = object.optString("uname");// 品牌名称
					String logoPath = object.optString("logopath");// 品牌路径
					String tbr_logo_checked = object
							.optString("tbr_logo_checked");
					String indate = object.optString("indate");
					String orderstr = object.optString("order");

					Company logo = new Company(tbr_logo_id,tbr_id,tbr_logo_point,
							logoId,logoName,logoPath,tbr_logo_checked,indate,orderstr);
					logos.add(logo);
				}
				buildItems();
				result = 4;
			}
		} catch (JSONException ignored) {
		}
		return result;
	}

	// groups the logos two by two into rows
	private int buildItems() {
		int result = 0;
		try {
			// The index moves on by two when a partner exists. With 5 logos, i=0 pairs 0 and 1,
			// i=2 pairs 2 and 3, and i=4 has no i+1 and yields (4, null), giving 3 rows.
			for (int i = 0; i < logos.size(); i++) {
				Company company1 = null;
				Company company2 = null;
				if (i < logos.size()) {
					company1 = (Company) logos.get(i);
				} else {
					continue;
				}

				if(i + 1 < logos.size()){
					company2 = (Company) logos.get(i+1);
					i += 1;
				}
				Pair pair = new Pair(company1, company2);
				pairItems.add(pair);

			}
			result = 4;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * level sets the drawable state of the header image: 1 for empty and 2 for error. Callers pass
	 * null, which clears any click listener.
	 */
	private void showLoadingState(int level, int messageRes, View.OnClickListener listener) {
		((ImageView) this.headerView.findViewById(R.id.loading_express_img))
				.getDrawable().setLevel(level);
		((TextView) this.headerView.findViewById(R.id.loading_express_msg))
				.setText(messageRes);
		this.headerView.setOnClickListener(listener);
	}

	public void onError(int code) {

	}

	public void onLoadResult(int code) {
		switch (code) {
		case 2:
			// In mode 2, old rows are dropped before the empty header shows. setHasMore compares
			// the total page count with the current page index.
			if (this.mode == 2 && !this.items.isEmpty()) {
				this.items.clear();
				this.listView.setHasMore(this.totalCount > this.pageIndex);
				this.adapter.notifyDataSetChanged();
			}

			this.listView.setHeaderView(this.headerView);
			this.showLoadingState(1, this.emptyRes, null);
			break;
		case 0:
		case 1:
		case 3:
			// && binds tighter than ||, so this reads as mode 0, or mode 2 with a non-empty
			// header. In other modes a failure leaves the list and header as they are.
			if (this.mode == 0 || this.mode == 2
					&& !this.listView.isHeaderEmpty()) {
				this.showLoadingState(2, this.netErrorRes, null);
				logos.clear();
				this.listView.setHasMore(false);
				this.listView.setHeaderView(this.headerView);
			}
			break;
		case 4:
			// Mode 2 replaces the list and other modes append the page's rows. The adapter is not
			// notified here.
			if (this.mode == 2) {
				this.items.clear();
			}
			this.items.addAll(pairItems);
		}
	}

	public void reset() {
	}
}
