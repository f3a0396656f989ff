/*
 * Loads one of several paged lists, chosen by listType, into a caller-owned list behind a
 * pull-down view. buildRequest builds a payload for the current listType from pageCount and the
 * params map. parseResponse reads the page counts and passes item parsing to JsonListParser, which
 * fills parsedItems. onLoadFinished applies the returned code to dataList and the header, then
 * tells the optional loadListener. reload resets the counters and the list before the superclass
 * reload, and setParams and setKeyword must be called before the loads that use them.
 */
package com.quaranor.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.ApiRequests;
import com.quaranor.cache.NumberParser;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MultiTypeListLoader extends AbstractListLoader {

	private BaseAdapter adapter2;
	private View headerView;
	private ArrayList dataList;
	private int listType = -1;
	private int errorResId = -1;
	private int noneErrorResId = -1;
	private ResultCallback loadListener;
	/**
	 * Query values read by most request builders; type 13 also writes to it.
	 */
	private HashMap params;
	/**
	 * Read only by the type 14 parser.
	 */
	private String keyword = "";
	/**
	 * Reused across loads and cleared before each parse.
	 */
	private ArrayList parsedItems;
	private UserState userSession;
	
	
	public MultiTypeListLoader(final PullDownView listView, final BaseAdapter adapter, final Context context, final ArrayList source, final int type) {
		super(listView, adapter, context);
		this.adapter2 = adapter;
		this.dataList = source;
		this.headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
		this.errorResId = R.string.net_error_cause;
		this.noneErrorResId = R.string.common_none_error;
		this.listType = type;
		// The application context must be an EGApplication, or this cast throws
		// ClassCastException.
		userSession = ((EGApplication)context.getApplicationContext()).mNetworkHelper;
	}
	
	/**
	 * A null listener removes any click handler from the header.
	 */
	private void setHeaderMessage(final int imgLevel, final int resId, View.OnClickListener listener) {
		final TextView errorTxtView = (TextView) headerView.findViewById(R.id.loading_express_msg);
		errorTxtView.setText(resId);
		headerView.setOnClickListener(listener);
	}
	
	public void setLoadListener(ResultCallback listener) {
		this.loadListener = listener;
	}

	@Override
	public void onPreLoad() {}

	@Override
	public void onPostLoad() {}

	/**
	 * Resets the page counters, the header and the rows, and sets mode to 0 so the next finished
	 * load counts as a first load.
	 */
	@Override
	public void reload() {
		pageCount = 0;
		itemCount = 0;
		extraCount = 0;
		listView.clearHeaderView();
		if (!dataList.isEmpty()) {
			dataList.clear();
			adapter2.notifyDataSetChanged();
		}
		mode = 0;
		super.reload();
	}
	
	public void setParams(HashMap params) {
		this.params = params;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	/**
	 * Returns null for any listType not handled here.
	 */
	@Override
	public Object buildRequest() {
		com.baidu.mobile.NotificationPayload payload = null;
		switch (listType) {
		case 13:
			payload = new com.baidu.mobile.NotificationPayload("zd_act_logs", 
					"get_news_log_zhiye", 
					ApiRequests.buildPersonCondition(userSession.getUid(), pageCount, params));
			// Runs after the payload is built, so the next request built from this map sends an
			// empty "key".
			params.put("key", "");
			break;
		case 1:
			payload = new com.baidu.mobile.NotificationPayload("zd_ask_follow_rel", 
					"getFollowQuestionList", 
					ApiRequests.buildQuestionPage(settings.getUid(), pageCount));
			break;
		case 4:
			payload = new com.baidu.mobile.NotificationPayload("zd_person_msg", 
					"getSomeBodyMessageList", 
					ApiRequests.buildMessagePage(params, pageCount));
			break;
		case 2:
			payload = new com.baidu.mobile.NotificationPayload("zd_ask_collect_answer", 
					"getCollectionList", 
					ApiRequests.buildSearchAnswers(params, pageCount, settings.getUid()));
			break;
		case 3:
			payload = new com.baidu.mobile.NotificationPayload("zd_ask_question", 
					"getQuestionList", 
					ApiRequests.buildSearchQuestions(params, pageCount, settings.getUid()));
			break;
		case 5:
			payload = new com.baidu.mobile.NotificationPayload("zd_ask_answer", 
					"getAnswerList",
					ApiRequests.buildQuestionAnswers(params, pageCount));
			break;
		case 14:
			payload = new com.baidu.mobile.NotificationPayload("zd_ask_answer", "get_answer_list_expert", ApiRequests.buildUidCondition(params, pageCount));
			break;
		case 0:
			payload = new com.baidu.mobile.NotificationPayload("zd_person_msg_user", "get_contact_list", ApiRequests.buildPageList(params, pageCount));
			break;
		default:
			break;
		}
		return payload;
	}

	@Override
	public int parseResponse(Object output) {
		// Stays 0 if anything throws, including a null output.
		int respCode = 0;
		try {
			final JSONObject resp = new JSONObject(output.toString());
			JSONObject pageParam = resp.getJSONObject("pageparam");
			itemCount = NumberParser.parseIntOrDefault(pageParam.getString("pages"), 0);
			extraCount = NumberParser.parseIntOrDefault(pageParam.getString("sums"), 0);
			// Both counts zero gives code 2. Otherwise the code comes from the JsonListParser call
			// for this type, and an unknown type gives 1.
			if (itemCount == 0 && extraCount == 0) {
				respCode = 2;
			} else {
				if (parsedItems == null) {
					parsedItems = new ArrayList();
				} else {
					parsedItems.clear();
				}
				switch(listType) {
				case 3:
				case 1:
					respCode = JsonListParser.parseQuestionDetails(resp, parsedItems);
					break;
				case 13:
					respCode = JsonListParser.parseFeedQuestions(resp, parsedItems);
					break;
				case 4:
					respCode = JsonListParser.parseMessages(resp, parsedItems);
					break;
				case 2:
					respCode = JsonListParser.parseAnswerInfos(resp, parsedItems);
					break;
				case 5:
					respCode = JsonListParser.parseAnswerList(resp, parsedItems);
					break;
				case 0:
					respCode = JsonListParser.parseChatList(resp, parsedItems);
					break;
				case 14:
					respCode = JsonListParser.parseQuestionsWithType(resp, parsedItems, keyword); 
					break;
				default:
					respCode = 1;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respCode;
	}

	private void showHeader(final int imgId, final int resId, View.OnClickListener listener) {
		if (headerView != null) {
			listView.setHeaderView(headerView);
			setHeaderMessage(imgId, resId, listener);
		}
	}
	
	@Override
	public void onLoadFinished(int respState) {
		// 0, 1, 3: load failed; 2: empty result; 4: items parsed
		switch (respState) {
		case 0:
		case 1:
		case 3:
			// On failure the rows are cleared, paging stops and the error header is shown.
			if (mode == 0 || (mode == 2 && dataList.isEmpty())) {
				if (dataList != null && dataList.size() > 0) {
					dataList.clear();
				}
				listView.setHasMore(false);
				showHeader(0, errorResId, null);
			} break;
		case 2:
			// A refresh that finds no results drops the old rows before the no-results header is
			// shown.
			if (mode == 2 && !dataList.isEmpty()) {
				dataList.clear();
				listView.setHasMore(itemCount > pageCount ? true : false);
				adapter2.notifyDataSetChanged();
			}
			showHeader(0, noneErrorResId, null);
			break;
		case 4:
			// A refresh replaces the rows, while any other mode appends the next page.
			if (mode == 2) {
				dataList.clear();
			}
			dataList.addAll(parsedItems);
			break;
		default: break;
		}
		// Called with true whatever the result code was.
		if (loadListener != null) {
			loadListener.onResult(true, null);
		}
	}
}
