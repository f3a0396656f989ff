/*
 * Loads one page of the user's mail box list for AbstractPagedLoader and applies it to a list
 * shared with the adapter. parseCount gets a token when needed, posts the page request with the
 * user id and name saved in preferences, reads the page and item counts, and buffers one map per
 * entry in fetched before returning a code from 0 to 4. onLoadResult turns that code into either
 * the new rows or the header view with an empty or network-error message, and must follow
 * parseCount for the same page because code 4 reads fetched.
 */
package com.quaranor.paging;

import android.content.Context;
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
import org.json.JSONObject;

import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;

public class PmailListLoader extends AbstractPagedLoader
{
	private HttpHelper api = null;
	private Context context = null;
	private int netErrorRes = -1;
	private int emptyRes = -1;
	private ArrayList list;
	private ArrayList fetched;
	private View headerView;

	public PmailListLoader(PullDownView listView, BaseAdapter adapter,
			View emptyView, Context context, ArrayList list) {
		super(listView, adapter, emptyView, context);

		this.context = context;
		this.list = list;
		this.api = new HttpHelper(context);

		this.netErrorRes = R.string.net_error_cause;
		this.emptyRes = R.string.pmail_none_error;
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pulldownview_header, null);

	}


	@Override
	public int parseCount(int pageIndex) {
		// Codes: 0 no response, 1 token request failed, 2 zero items and zero pages, 3 exception
		// while parsing, 4 rows parsed into fetched.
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

		// Both values fall back to an empty string when nothing was saved in preferences.
		String saveUserId = PrefUtil.getString(this.context, "save_userid","");
		String saveUserName = PrefUtil.getString(this.context, "save_username","");
		TokenUrl url = new TokenUrl("pmailbox", "getMyBoxList", this.appConfig.getUsername(),this.appConfig.getPassword());
		String jsonData = this.api.postJson(url.buildUrl(), ApiRequests.buildMailPage(pageIndex,saveUserId,saveUserName));

		// Only null counts as no response here; an empty string reaches the JSON parser and ends
		// as code 3.
		if (jsonData == null) {
			ret = 0;
			savedItemCount = 0;
			this.totalCount = 0;
			return ret;
		} else {
			try {
				JSONObject outerObject = new JSONObject(jsonData);
				JSONObject pageObj = outerObject.getJSONObject("pageparam");
				String sums = pageObj.getString("sums");
				this.savedItemCount = NumberParser.parseIntOrDefault(sums, 0);
				this.totalCount = NumberParser.parseIntOrDefault(pageObj.getString("pages"), 0);
				// Data is read when either count is nonzero, for example sums 5 with pages 0.
				if ((this.savedItemCount != 0)|| (this.totalCount != 0)){
					JSONArray array = outerObject.getJSONArray("data");
					// Cleared rather than replaced, so fetched holds only the current page.
					if(fetched==null){
						fetched = new ArrayList();
					}else{
						fetched.clear();
					}
					// getString throws on any missing field, so one incomplete entry aborts the
					// whole page with code 3.
					for (int i = 0; i <array.length(); i++) 
					{
						JSONObject obj = array.getJSONObject(i);
						HashMap map=new HashMap();
						map.put("sendname", obj.getString("cname"));
						// substring(0,10) keeps the first ten characters of sdate and throws for a
						// shorter value, which also ends as code 3.
						map.put("sdate", ""+obj.getString("sdate").substring(0,10));
						map.put("senduid", obj.getString("senduid"));
						map.put("boxid", obj.getString(""));
						map.put("", obj.getString(""));
						map.put("newmail", obj.getString("newmail").equals("0")?"":"");
						fetched.add(map);
					}
					ret = 4;
				} else {
					ret = 2;
				}
				
			}catch (Exception e) {
				e.printStackTrace();
				ret = 3;
			}
		}
		return ret;
	}

	@Override
	public void reset() {
		

	}
	private void showLoadingState(int pic, int msg, View.OnClickListener listener) {
		ImageView errorImg = ((ImageView) headerView
				.findViewById(R.id.loading_express_img));
		errorImg.getDrawable().setLevel(pic);
		TextView errorMsg = ((TextView) headerView
				.findViewById(R.id.loading_express_msg));
		errorMsg.setText(msg);
		headerView.setOnClickListener(listener);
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
			// The error header appears only in mode 0, or in mode 2 when the list view reports a
			// non-empty header; otherwise the list is kept.
			if (this.mode == 0 || (this.mode == 2 && !this.listView.isHeaderEmpty())) {
				showLoadingState(2, netErrorRes,null);
				list.clear();
				listView.setHasMore(false);
				listView.setHeaderView(headerView);
			
			}
			break;
		case 2:
			if ((this.mode == 2) && (!list.isEmpty())) {
				list.clear();
				// With code 2 both counts are zero, so this is false for any non-negative
				// pageIndex.
				listView.setHasMore(this.totalCount > this.pageIndex);
				adapter.notifyDataSetChanged();
			}
			listView.setHeaderView(headerView);
			// Level 1 and the empty-mailbox text; null leaves the header without a click listener.
			showLoadingState(1, emptyRes,null);
			break;

		case 4:
		{
		
			// Mode 2 replaces the list and other modes append; the adapter is not notified in this
			// case.
			if (this.mode == 2) {
				list.clear();
			}
			list.addAll(fetched);
		}
		}

	}

}
