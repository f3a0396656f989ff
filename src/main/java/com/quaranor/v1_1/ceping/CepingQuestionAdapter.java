/*
 * Loads one quiz question at a time into a pull-down list. load stores the request JSON and starts
 * page 0. parseCount gets an access token if one is needed, posts that JSON, and parses the reply
 * into a title, an id and an answer list. onLoadResult then turns the returned status into list
 * content or a header state. Status 4 copies the answers and reports the counts; 0, 1 and 3 show
 * the error header; 2 shows the empty header. Any other code, such as -1, shows the finished title
 * and passes the code to the result listener.
 */
package com.quaranor.v1_1.ceping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.JsonUtil;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.HttpHelper;
import com.quaranor.paging.AbstractPagedLoader;
import com.quaranor.tabs.IntPairCallback;
import com.quaranor.tabs.SingleIntCallback;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CepingQuestionAdapter extends AbstractPagedLoader {
	private Context context8 = null;
	private String response = null;
	private JSONObject params = null;
	/**
	 * Posts the question request and, in parseCount, also fetches the access token when one is
	 * needed.
	 */
	private HttpHelper dataCache = null;
	/**
	 * Status header for error and empty results; showStatus sets its image level and message
	 * before it is attached.
	 */
	private View headerView;
	/**
	 * Header that holds the question title; onError and the default branch of onLoadResult attach
	 * it to the list.
	 */
	private View questionView;
	/* Data */
	private String questionId = null;
	private String questionTitle = null;
	/**
	 * Answers of the current question; each successful parse replaces it, and status 4 copies it
	 * into dataList.
	 */
	private ArrayList answerList = null;
	/**
	 * List owned by the caller and drawn by its adapter; this class only clears and refills it.
	 */
	private ArrayList dataList = null;
	/* Progress listener */
	private SingleIntCallback resultListener = null;
	/**
	 * Receives answerCount and answerSums after each question loads with status 4.
	 */
	private IntPairCallback progressListener = null;
	/* Number info */
	private int answerCount = -1;
	/**
	 * Both counts stay -1 until a reply that carries "info" is parsed.
	 */
	private int answerSums = -1;
	/* Data state */
	private boolean hasInfo = false;
	/* Display */
	private int errorTextRes = -1;
	private int emptyTextRes = -1;
	private TextView titleView;
	private TextView footerView;

	public CepingQuestionAdapter(PullDownView pdv, BaseAdapter adpt,
			View emptyV, Context ctx, ArrayList items) {
		super(pdv, adpt, emptyV, ctx);
		dataCache = new HttpHelper(ctx);
		dataList = items;
		context8 = ctx;
		initQuestionView(ctx);
		initFooterView(ctx);
		errorTextRes = R.string.net_error_cause;
		emptyTextRes = R.string.common_none_error;
		headerView = LayoutInflater.from(ctx)
				.inflate(R.layout.pulldownview_header, null);
	}

	public void setResultListener(SingleIntCallback listener) {
		resultListener = listener;
	}

	public void setProgressListener(IntPairCallback listener) {
		progressListener = listener;
	}

	private void initQuestionView(Context ctx) {
		questionView = LayoutInflater.from(context8).inflate(
				R.layout.layout_cping, null);
		titleView = (TextView) questionView.findViewById(R.id.textTitle);
	}

	private void initFooterView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		footerView = (TextView) inflater.inflate(R.layout.layout_textview,
				null);
	}

	/**
	 * Makes the empty view visible while loading. Resets mode to 0 so that a failure in
	 * onLoadResult shows the error header. Every later parseCount posts params.
	 */
	public void load(JSONObject jsonObject) {
		if (emptyView.getVisibility() == View.GONE) {
			emptyView.setVisibility(View.VISIBLE);
		}
		params = jsonObject;
		mode = 0;
		loadPage(0);
	}

	public String getQuestionId() {
		return questionId;
	}

	/**
	 * Returns 1 when a needed token cannot be stored and 0 when the post gives no content;
	 * otherwise it returns the status from parseQuestions.
	 */
	@Override
	public int parseCount(int count) {
		int result = 0;

		// First, make sure of a valid access token
		if (AccessTokenTask.needsToken(appConfig)) {
			String token = AccessTokenTask.requestAccessToken(dataCache,
					context8);

			if (!AccessTokenTask.parseAndStoreToken(token, appConfig)) {
				return 1;
			}
		}

		// The request URL carries the stored username and password, and is also kept in response.
		TokenUrl tku = new TokenUrl("cp_testrecord", "getAndAddAnswer",
				appConfig.getUsername(), appConfig.getPassword());
		response = tku.buildUrl();
		String content = dataCache.postJson(response, params);

		if (content != null) {
			result = parseQuestions(0, content);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private int parseQuestions(int result, String content) {
		// The status stays 2 for blank content and becomes 4 once the try block runs to its end. A
		// JSONException after info was parsed leaves it at 2, unless "data" is JSON null, in which
		// case the result is -1.
		int status = 2;
		JSONObject obj = null;
		JSONObject info = null;
		JSONObject data = null;

		if (!StringUtil.isBlank(content)) {
			try {
				info = new JSONObject(content);
				// "data" is read before "info", so a reply without a "data" object goes straight
				// to the catch block.
				data = info.getJSONObject("data");

				if (!info.has("info")) {
					hasInfo = false;
				} else {
					hasInfo = true;
					JSONObject inf = info.getJSONObject("info");
					// If there is number info
					answerCount = NumberParser.parseIntOrDefault(
							inf.getString("cnt"), 0);
					answerSums = NumberParser.parseIntOrDefault(
							inf.getString("sums"), 0);
				}
				// Every key of "data" is visited, but only the last key the iterator yields keeps
				// its title and object, and questionId and answerList come from that object.
				Iterator items = data.keys();
				String title = null;
				String item = null;

				while (items.hasNext()) {
					item = items.next().toString();
					obj = data.getJSONObject(item);
					title = obj.getString("question");
				}
				// When info is present, the key becomes a number prefix: key "3" with question
				// "Which?" gives "3、Which?".
				if (hasInfo) {
					questionTitle = item + "、" + title;
				} else {
					questionTitle = title;
				}
				// If "data" has no keys, obj is null here and the reply counts as empty.
				if (obj == null) {
					return status;
				}
				questionId = obj.getString("id");
				// Answer rows come from the "answerchlid" array, which is handed to JsonUtil as a
				// string.
				answerList = com.quaranor.cache.JsonUtil.parseList(obj.getJSONArray(
						"answerchlid").toString());
				// Status 3 marks an answer list that JsonUtil could not build.
				if (answerList == null) {
					return 3;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (info == null) {
					return status;
				}
				try {
					// A JSON null "data" equals null through JSONObject.NULL's equals. That gives
					// -1, which onLoadResult treats as the finished state, instead of 2.
					Object obje = info.get("data");
					if (obje.equals(null)) {
						return -1;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				return status;
			}
			status = 4;
		}
		return status;
	}

	/**
	 * On status 4, puts the parsed title into the question header, attaches the footer, and sets
	 * the list's flag and has-more state.
	 */
	@Override
	public void onError(int result) {
		if (result == 4) {
			titleView.setText(questionTitle);
			listView.setHeaderView(questionView);
			listView.setFooterView(footerView);
			listView.setFlag(true);
			listView.setHasMore(true);
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void onLoadResult(int code) {
		// Hidden for every code, because load made it visible.
		emptyView.setVisibility(View.GONE);

		switch (code) {
		case 4:
			// The list is replaced rather than appended, because each reply holds a single
			// question.
			if (dataList != null) {
				dataList.clear();
				dataList.addAll(answerList);
			}
			if (progressListener != null) {
				progressListener.accept(answerCount, answerSums);
			}
			break;
		// Any code not listed below, such as -1 from a JSON null "data", clears the answers, shows
		// the finished title and passes the code on.
		default:
			dataList.clear();
			titleView.setText(R.string.ceping_finished);
			listView.setHeaderView(questionView);
			if (resultListener != null) {
				resultListener.onIndex(code);
			}
			break;
		case 0:
		case 1:
		case 3:
			// Errors replace the list with the error header on a first load (mode 0), or in mode 2
			// only while the list has no header.
			if (mode == 0
					|| mode == 2 && listView.isHeaderEmpty()) {
				showStatus(2, errorTextRes, null);
				dataList.clear();
				listView.setHasMore(false);
				listView.setHeaderView(headerView);
			}
			break;
		case 2:
			// In mode 2 with rows present, the rows are cleared and has-more is worked out again
			// from totalCount and pageIndex before the empty header shows.
			if (mode == 2 && !dataList.isEmpty()) {
				dataList.clear();
				listView.setHasMore(totalCount > pageIndex);
				adapter.notifyDataSetChanged();
			}
			listView.setHeaderView(headerView);
			showStatus(1, emptyTextRes, null);
			break;
		}
	}

	/**
	 * Level 1 marks empty and level 2 marks error in the header image; a null listener leaves the
	 * header with no click action.
	 */
	private void showStatus(int code, int messageId,
			View.OnClickListener clickListener) {
		ImageView imageView = (ImageView) headerView
				.findViewById(R.id.loading_express_img);
		imageView.getDrawable().setLevel(code);

		// Set text message
		TextView textView = (TextView) headerView
				.findViewById(R.id.loading_express_msg);
		textView.setText(messageId);

		// Set click listener
		headerView.setOnClickListener(clickListener);
	}

}
