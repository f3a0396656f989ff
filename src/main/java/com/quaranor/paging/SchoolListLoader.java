/*
 * Pages a school list for a region through BaseListLoader. loadSchools records the province, city
 * and district ids and starts the load, buildRequest turns them into the request, and
 * parseResponse fills a private list of Reminder objects. onLoadResult, called before the base
 * class notifies the adapter, copies that list into the caller's output list or shows a failure or
 * empty header in the pull-down view.
 */
package com.quaranor.paging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.Reminder;
import com.quaranor.job1001.R;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolListLoader extends BaseListLoader {
	private int failedTextRes = -1;
	private int emptyTextRes = -1;
	private String provinceId = null;
	private String cityId = null;
	private String districtId = null;
	private View progressView;
	private View headerView = null;
	private ArrayList outputList = null;
	private ArrayList schoolList = null;

	public SchoolListLoader(PullDownView pullDownView, BaseAdapter adapter,
			View loadingView, Context context, ArrayList output,
			View progressView) {
		super(pullDownView, adapter, loadingView, context);
		outputList = output;
		emptyTextRes = R.string.none_schoollist;
		failedTextRes = R.string.get_schoollist_failed;
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pulldownview_header, null);
		this.progressView = progressView;
	}

	public void loadSchools(String provinceId, String cityId,
			String districtId, int page) {
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.districtId = districtId;
		// The cache is used only when no district is given; a district query always goes to the
		// network.
		if (StringUtil.isBlank(districtId)) {
			setCacheEnabled(true);
		} else {
			setCacheEnabled(false);
		}
		super.setPage(page);
	}

	@Override
	public Object buildRequest() {
		return new com.baidu.mobile.NotificationPayload("school", "getListByRegionId",
				ApiRequests.buildRegion(provinceId, cityId, districtId));
	}

	@Override
	public int parseResponse(Object response) {

		try {
			JSONArray jsonArray = new JSONArray(response.toString());
			if (schoolList == null) {
				schoolList = new ArrayList();
			} else {
				schoolList.clear();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				Reminder reminder = new Reminder();
				// Reminder fields carry school data: logopath in time, id in title, schoolname in
				// content, and attention_flag equal to 1 as enabled. getString makes one missing
				// key fail the whole page.
				reminder.setTime(obj.getString("logopath"));
				reminder.setTitle(obj.getString("id"));
				reminder.setContent(obj.getString("schoolname"));
				reminder.setEnabled(NumberParser.parseIntOrDefault(obj
						.optString("attention_flag"), 0) == 1);
				schoolList.add(reminder);
			}
			return 4;
		} catch (JSONException ex) {
			ex.printStackTrace();
			// A parse failure returns 2, the empty code, so the empty header appears and the base
			// class shows no error toast.
			return 2;
		}
	}

	public void showHeader(int state, int resId,
			android.view.View.OnClickListener listener) {
		if (headerView != null) {
			pullDownView.setHeaderView(headerView);
			bindHeader(state, resId, listener);
		}
	}

	private void bindHeader(int state, int resId,
			android.view.View.OnClickListener listener) {
		ImageView imageview = (ImageView) headerView
				.findViewById(R.id.loading_express_img);
		// The level comes from the caller: 2 for failure, 3 for empty.
		imageview.getDrawable().setLevel(state);
		TextView textview = (TextView) headerView
				.findViewById(R.id.loading_express_msg);
		textview.setText(resId);
		headerView.setOnClickListener(listener);
	}

	@Override
	public void onLoadResult(int result) {
		switch (result) {
		case 0:
		case 1:
		case 3:
			// The failure header replaces the rows only on a first load, or on a refresh while a
			// header is already shown.
			if (loadState == 0
					|| (loadState == 2 && !pullDownView
							.isHeaderEmpty())) {
				outputList.clear();
				pullDownView.setHasMore(false);
				showHeader(2, failedTextRes, null);
			}
			break;
		case 2:
			// An empty refresh clears rows still on screen; the empty header is shown in every
			// state.
			if (loadState == 2 && !outputList.isEmpty()) {
				outputList.clear();
				pullDownView.setHasMore(totalPages > currentPage);
				adapter.notifyDataSetChanged();
			}
			progressView.setVisibility(View.GONE);
			showHeader(3, emptyTextRes, null);
			break;
		case 4:
			// A refresh replaces the rows; a first load or load-more appends to them.
			if (loadState == 2) {
				outputList.clear();
			}
			progressView.setVisibility(View.GONE);
			outputList.addAll(schoolList);
			break;
		}
	}

	@Override
	public void onRefreshStart() {
	}

	@Override
	public void clear() {
	}
}
