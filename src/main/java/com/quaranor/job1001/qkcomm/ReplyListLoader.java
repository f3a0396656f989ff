/*
 * Loads pages of replies for one comment id into the items list that ReplyListAdapter shows.
 * parseCount gets a token when needed, posts the page request and fills pageItems, returning a
 * code. onLoadResult applies that code to items, the list view and the shared header view. The
 * comment map given to setExtras is kept, so every clear puts it back at index 0, where the
 * adapter draws it with the comment layout.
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
 * 回复数据加载器
 * Index 0 of the list is the comment itself (setExtras); the replies follow it.
 */
public class ReplyListLoader extends AbstractPagedLoader{

	private Context context7;
	private HttpHelper httpClient;
	private View headerView;
	private String commentId = null;
	private ArrayList items = null;
	/**
	 * Holds only the last parsed page. onLoadResult copies it into items on code 4.
	 */
	private ArrayList pageItems = null;
	/**
	 * Kept so clearReplies can restore the comment row after each clear.
	 */
	private HashMap comment = null;
	private int errorMessageId = -1;
	private int emptyMessageId = -1;

	/**
	 * items must be the same list the adapter shows, because this loader edits it in place.
	 */
	public ReplyListLoader(PullDownView pullDownView, BaseAdapter replyAdapter, View loadAnimation, Context context1, String commentId, ArrayList items) {
		super(pullDownView, replyAdapter, loadAnimation, context1);
		this.commentId = commentId;
		this.context7 = context1;
		this.httpClient = new HttpHelper(context1);
		this.items = items;
		this.errorMessageId = R.string.net_error_cause;
		this.emptyMessageId = R.string.reply_none_error;
		// Inflated once and reused for both the empty state and the error state.
		this.headerView = LayoutInflater.from(context1).inflate(R.layout.pulldownview_header, null);
	}

	public void setExtras(HashMap comment) {
		this.comment = comment;
		if (comment != null) {
			// Inserted at the front so the adapter's position-0 layout shows it. Each call inserts
			// it again.
			this.items.add(0, comment);
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * -1 until a load has finished.
	 */
	public int getState() {
		return this.resultCode;
	}

	@Override
	public int parseCount(int pageIndex) {
		// Codes returned: 1 for a token failure, 2 for an empty or unparsable reply, 4 for a
		// parsed page. onLoadResult switches on the same values.
		int result = 1;
		if (AccessTokenTask.needsToken(this.appConfig)) {
			String accessResult = AccessTokenTask.requestAccessToken(httpClient, context7);
			// A token failure returns 1 with both counts zeroed, before any reply request is made.
			if (accessResult.equals("access failed")) {
				this.savedItemCount = 0;
				this.totalCount = 0;
				return result;
			} else {
				AccessTokenTask.parseAndStoreToken(accessResult, this.appConfig);
			}
		}
		// response: "pageparam" holds pages and sums, "data" holds the replies
		String text = httpClient.postJson(new TokenUrl("qp_comment", "getReplyList", appConfig.getUsername(),
					  appConfig.getPassword()).buildUrl(),
				   ApiRequests.buildCommentPage(commentId, pageIndex));
		// A reply that is not JSON, or lacks pageparam, pages, sums or data, ends in the catch
		// with code 2. This loader therefore shows a parse failure as the empty state, not as an
		// error.
		try {
			JSONObject json = new JSONObject(text);
			JSONObject page = json.getJSONObject("pageparam");
			this.totalCount = NumberParser.parseIntOrDefault(page.getString("pages"), 0);
			this.savedItemCount = NumberParser.parseIntOrDefault(page.getString("sums"), 0);
			// Both counts must be zero to give code 2. For example, pages 0 with sums 0 returns
			// before data is read, while pages 3 with sums 0 goes on to parse.
			if (this.totalCount == 0 && this.savedItemCount == 0) {
				result = 2;
				return result;
			}
			// The list is reused across loads and cleared first, so a page never carries rows from
			// the last one.
			if (this.pageItems == null) {
				pageItems = new ArrayList();
			} else {
				pageItems.clear();
			}
			JSONArray dataArray = json.getJSONArray("data");
			int dataSize = dataArray.length();
			for (int i = 0; i < dataSize; i++) {
				String itemText = dataArray.getJSONObject(i).toString();
				// the same keys AddReplyCallback gives a new reply
				HashMap item = MapUtil.toMapWithKeys(itemText, new String[]{"id", "person_id", "person_name",
						"content", "update_datetime"});
				// Items that toMapWithKeys returns as null are skipped, so a page may hold fewer
				// rows than data.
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

	/**
	 * Removes the replies and keeps the comment at index 0.
	 */
	private void clearReplies() {
		// Clearing and then re-adding the comment keeps index 0 as the comment row that the
		// adapter expects.
		this.items.clear();
		if (this.comment != null) {
			this.items.add(this.comment);
		}
	}

	@Override
	public void onLoadResult(int result) {
		switch (result) {
		case 3:
		case 1:
		case 0:
			// Applies in mode 0, or in mode 2 while the list header is not empty. The error header
			// shows, replies are dropped with the comment kept, and paging stops. In other cases a
			// failure changes nothing.
			if (this.mode == 0 || (this.mode == 2 && !this.listView.isHeaderEmpty())) {
				this.showFooter(2, this.errorMessageId, null);
				this.clearReplies();
				this.listView.setHasMore(false);
				this.listView.setHeaderView(headerView);
			}
			return;
		case 2:
			// Only mode 2 clears the old replies and refreshes the adapter. The empty header below
			// shows in every mode.
			if (this.mode == 2) {
				this.clearReplies();
				this.listView.setHasMore(false);
				this.adapter.notifyDataSetChanged();
			}
			this.listView.setHeaderView(headerView);
			this.showFooter(1, this.emptyMessageId, null);
			return;
		case 4:
			// Mode 2 replaces the replies. Other modes append the page after the rows already in
			// items.
			if (this.mode == 2) {
				this.clearReplies();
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

	private void showFooter(int id, int msgId, View.OnClickListener listener){
		/*1 No data
		  2 Failed loading*/
		ImageView loadImageView = (ImageView)this.headerView.findViewById(R.id.loading_express_img);
		// The first argument becomes the header image's drawable level, which switches the
		// picture.
		loadImageView.getDrawable().setLevel(id);
		TextView textView = (TextView)this.headerView.findViewById(R.id.loading_express_msg);
		textView.setText(msgId);
		// A null listener removes any click handler set before. CampusEventListLoader instead
		// keeps the old handler in that case.
		this.headerView.setOnClickListener(listener);
	}
}
