/*
 * Loads pages of company comments into a pull-down list. parseCount first fetches a token if
 * appConfig needs one, then posts the page request. It parses the page totals and comment maps
 * into pageItems and returns a status code. onLoadResult acts on that code: it moves pageItems
 * into the shared items list, or puts headerView in place with an empty or error message. The two
 * methods share only pageItems, totalCount and savedItemCount, so onLoadResult sees whatever
 * parseCount last stored.
 */
package com.quaranor.job1001.qkcomm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.MapUtil;
import com.quaranor.cache.NumberParser;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.paging.AbstractPagedLoader;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论数据加载器
 */
public class CommentListLoader extends AbstractPagedLoader{

	private Context context7;
	private HttpHelper httpClient;
	/**
	 * A single header view carries both the empty message and the failure message; showFooter
	 * rewrites its icon and text.
	 */
	private View headerView;
	private String comId = null;
	private ArrayList items = null;
	/**
	 * Holds only the most recent page; it is created on the first success and cleared before each
	 * refill.
	 */
	private ArrayList pageItems = null;
	private int errorMessageId = -1;
	private int emptyMessageId = -1;

	public CommentListLoader(PullDownView pullDownView, BaseAdapter commsAdapter, View loadAnimation, Context context1, ArrayList items, String comId) {
		super(pullDownView, commsAdapter, loadAnimation, context1);
		this.comId = comId;
		this.context7 = context1;
		this.httpClient = new HttpHelper(context1);
		this.items = items;
		this.errorMessageId = R.string.net_error_cause;
		this.emptyMessageId = R.string.comm_none_error;
		this.headerView = LayoutInflater.from(context1).inflate(R.layout.pulldownview_header, null);
	}

	@Override
	public int parseCount(int pageIndex) {
		// Status codes returned here: 1 for a failed token request, 2 for an empty or unparsable
		// response, 4 for a parsed page.
		int result = 1;
		if (AccessTokenTask.needsToken(this.appConfig)) {
			String accessResult = AccessTokenTask.requestAccessToken(httpClient, context7);
			// A token result equal to "access failed" zeroes both counts and stops with code 1,
			// without requesting any comments.
			if (accessResult.equals("access failed")) {
				this.savedItemCount = 0;
				this.totalCount = 0;
				return result;
			} else {
				AccessTokenTask.parseAndStoreToken(accessResult, this.appConfig);
			}
		}
		// response: "pageparam" holds pages and sums, "data" holds the comments
		String text = httpClient.postJson(new TokenUrl("qp_comment", "getCommentList", appConfig.getUsername(),
					  appConfig.getPassword()).buildUrl(), 
				   ApiRequests.buildCompanyPage(comId, pageIndex));
		try {
			JSONObject json = new JSONObject(text);
			JSONObject page = json.getJSONObject("pageparam");
			// Non-numeric values fall back to 0; for example, pages "3" and sums "25" give
			// totalCount 3 and savedItemCount 25.
			this.totalCount = NumberParser.parseIntOrDefault(page.getString("pages"), 0);
			this.savedItemCount = NumberParser.parseIntOrDefault(page.getString("sums"), 0);
			// When both counts are zero the response is reported as code 2, the same code a parse
			// failure gets.
			if (this.totalCount == 0 && this.savedItemCount == 0) {
				result = 2;
				return result;
			}
			if (this.pageItems == null) {
				pageItems = new ArrayList();
			} else {
				pageItems.clear();
			}
			JSONArray dataArray = json.getJSONArray("data");
			int dataSize = dataArray.length();
			for (int i = 0; i < dataSize; i++) {
				String itemText = dataArray.getJSONObject(i).toString();
				HashMap item = MapUtil.toMapWithKeys(itemText, new String[]{"id", "person_id", "person_name", "score",
						"title", "good", "bad", "is_hide", "update_datetime", "reply_cnt"});
				// Null results from MapUtil are skipped, so pageItems can hold fewer maps than the
				// data array has elements.
				if (item != null) {
					this.pageItems.add(item);
				}
			}
			result = 4;
		} catch (JSONException e) {
			e.printStackTrace();
			this.savedItemCount = 0;
			this.totalCount = 0;
			result = 2;
		}
		return result;
	}

	@Override
	public void reset() {

	}

	@Override
	public void onLoadResult(int result) {
		// Codes 0, 1 and 3 are all handled alike, as a failed load.
		switch (result) {
		case 3:
		case 1:
		case 0:
			// The error message replaces the list only in mode 0, or in mode 2 when the list
			// view's header is not empty; otherwise the rows already shown are kept.
			if (this.mode == 0 || (this.mode == 2 && !this.listView.isHeaderEmpty())) {
				this.showFooter(2, this.errorMessageId, null);
				this.items.clear();
				this.listView.setHasMore(false);
				this.listView.setHeaderView(headerView);
			}
			return;
		case 2:
			if ((this.mode == 2) && !this.items.isEmpty()) {
				this.items.clear();
				// After clearing, more pages are still reported whenever totalCount exceeds
				// pageIndex.
				this.listView.setHasMore(this.totalCount > this.pageIndex);
				this.adapter.notifyDataSetChanged();
			}
			this.listView.setHeaderView(headerView);
			this.showFooter(1, this.emptyMessageId, null);
			return;
		case 4:
			// In mode 2 the new page replaces the old rows; in any other mode it is appended after
			// them.
			if (this.mode == 2) {
				this.items.clear();
			}
			this.items.addAll(this.pageItems);
			return;
		default:
			break;
		}
	}

	@Override
	public void onError(int result) {
		
	}

	/**
	 * Sets the header icon's drawable level to id and its text to msgId, and replaces the header's
	 * click listener; both calls here pass null, which leaves the header with no listener.
	 */
	private void showFooter(int id, int msgId, View.OnClickListener listener){
		/*1 No data
		  2 Failed loading*/
		ImageView loadImageView = (ImageView)this.headerView.findViewById(R.id.loading_express_img);
		loadImageView.getDrawable().setLevel(id);
		TextView textView = (TextView)this.headerView.findViewById(R.id.loading_express_msg);
		textView.setText(msgId);
		this.headerView.setOnClickListener(listener);
	}
}
