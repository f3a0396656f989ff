/*
 * Pages through test programs in a pull-down list. parseCount makes sure there is an access token,
 * posts the requested page and parses the reply, and onLoadResult maps the status to list content.
 * The codes are 0 for no reply, 1 for a token failure, 2 for a blank or zero-count reply, 3 for
 * unparsable data and 4 for rows. In mode 2, rows replace the list; in other modes they are
 * appended.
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
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.paging.AbstractPagedLoader;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CepingResultAdapter extends AbstractPagedLoader {
	private Context context9 = null;
	private HttpHelper dataCache = null;
	private View headerView;
	/* Data */
	private ArrayList resultList = null;
	private ArrayList dataList = null;
	/* Display */
	private int errorTextRes = -1;
	private int emptyTextRes = -1;

	public CepingResultAdapter(PullDownView pdv, BaseAdapter adpt, View emptyV,
			Context ctx, ArrayList items) {
		super(pdv, adpt, emptyV, ctx);
		context9 = ctx;
		dataCache = new HttpHelper(ctx);
		dataList = items;
		errorTextRes = R.string.net_error_cause;
		emptyTextRes = R.string.common_none_error;
		headerView = LayoutInflater.from(ctx).inflate(
				R.layout.pulldownview_header, null);
		resultList = new ArrayList();
	}

	@Override
	public int parseCount(int count) {
		int result;

		// First, make sure of a valid access token
		if (AccessTokenTask.needsToken(appConfig)) {
			String token = AccessTokenTask.requestAccessToken(dataCache,
					context9);

			if (!AccessTokenTask.parseAndStoreToken(token, appConfig)) {
				return 1;
			}
		}

		TokenUrl tku = new TokenUrl("cp_program", "getMobProgram",
				appConfig.getUsername(), appConfig.getPassword());
		String url = tku.buildUrl();
		// The count argument picks the page through ApiRequests.buildParamPage.
		String pages = dataCache.postJson(url,
				ApiRequests.buildParamPage(count));
		if (pages == null) {
			result = 0;
		} else {
			result = parseResults(pages);
		}
		return result;
	}

	private int parseResults(String pages) {
		int result = 2;

		if (!StringUtil.isBlank(pages)) {
			try {
				JSONObject jsonObject = new JSONObject(pages);
				// "sums" fills savedItemCount and "pages" fills totalCount; if either key is
				// missing, the method throws and the status becomes 3.
				JSONObject pageParams = jsonObject.getJSONObject("pageparam");
				savedItemCount = NumberParser.parseIntOrDefault(
						pageParams.getString("sums"), 0);
				totalCount = NumberParser.parseIntOrDefault(
						pageParams.getString("pages"), 0);
				// When both counts are 0, "data" is not read and the status stays 2, the empty
				// header. Example: sums "0" and pages "0" give 2, while sums "12" and pages "2" go
				// on to parse "data".
				if (savedItemCount !=  0 || totalCount != 0) {
					resultList = JsonUtil.parseList(jsonObject.getString("data"));

					if (resultList == null) {
						result = 3;
					} else {
						result = 4;
					}
				}
			} catch (JSONException e) {
				// Any JSON error, including a missing "pageparam", counts as unparsable (3).
				e.printStackTrace();
				result = 3;
			}
		}
		return result;
	}

	@Override
	public void reset() {
	}

	@Override
	public void onLoadResult(int code) {
		switch (code) {
		case 4:
			// Data
			if (mode == 2) {
				dataList.clear();
			}
			dataList.addAll(resultList);
			break;

		case 0:
		case 1:
		case 3:
			// A failure shows the error header on a first load, or in mode 2 when the list already
			// has a header.
			if (mode == 0
					|| mode == 2 && !listView.isHeaderEmpty()) {
				showStatus(2, errorTextRes, null);
				dataList.clear();
				listView.setHasMore(false);
				listView.setHeaderView(headerView);
			}
			break;

		case 2:
			if (mode == 2 && !dataList.isEmpty()) {
				dataList.clear();
				// Example: with totalCount 3 and pageIndex 1, has-more stays true.
				listView.setHasMore(totalCount > pageIndex);
				adapter.notifyDataSetChanged();
			}
			listView.setHeaderView(headerView);
			showStatus(1, emptyTextRes, null);
			break;
		}
	}

	@Override
	public void onError(int status) {
	}

	/**
	 * Sets the header image level (1 empty, 2 error) and the message; a null listener leaves no
	 * click action.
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
