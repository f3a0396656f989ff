/*
 * Fetches one page of experts for a category pair and mode in a background task and reports it
 * through a SelectionCallback. loadExperts starts an ExpertLoadTask, which shows a loading dialog
 * and posts the request with a token step in fetchResponse. parseExperts then reads the page
 * totals and builds ExpertInfo objects. The task closes the dialog and passes the code, whether
 * more pages exist and the list to the listener. The list, totals and listener are fields shared
 * across calls.
 */
package com.quaranor.paging;

import android.content.Context;
import android.os.AsyncTask;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.NumberParser;
import com.quaranor.data.Credentials;
import com.quaranor.data.ExpertInfo;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.tabs.SelectionCallback;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertListLoader {
	private Context context;
	private HttpHelper httpClient;
	private Credentials appParams;
	private ArrayList expertList;
	private int totalCount = 0;
	private int totalPages = 0;
	private SelectionCallback listener;

	public ExpertListLoader(Context context) {
		this.context = context;
		httpClient = new HttpHelper(context);
		appParams = ((EGApplication) context.getApplicationContext())
				.dataManager;
	}

	public void loadExperts(String cname, String oname, int page, String mode,
			SelectionCallback listener) {
		// Read when the task finishes, so a later call replaces the listener for any task still
		// running.
		this.listener = listener;
		new ExpertLoadTask(cname, oname, page, mode).execute(new Void[0]);
	}

	private int parseExperts(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject pageparam = jsonObj.getJSONObject("pageparam");
			// pages and sums arrive as strings; an unparsable value becomes 0.
			totalPages = NumberParser.parseIntOrDefault(pageparam
					.getString("pages"), 0);
			totalCount = NumberParser.parseIntOrDefault(pageparam
					.getString("sums"), 0);
			// With no pages and no items the list is left untouched and code 2 is returned, so the
			// listener receives whatever the previous load left in it.
			if (totalPages == 0 && totalCount == 0) {
				return 2;
			}
			if (expertList == null) {
				expertList = new ArrayList();
			} else {
				expertList.clear();
			}
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject expertjsonObj = jsonArray.getJSONObject(i);
				// Entries without an iname object are skipped, so the list can be shorter than
				// data.
				JSONObject inamejsonObj = expertjsonObj
						.optJSONObject("iname");
				if (inamejsonObj == null) {
					continue;
				}
				String zym = inamejsonObj.optString("zym");
				String iname = inamejsonObj.optString("iname");
				String sex = inamejsonObj.optString("sex");
				String tradeid = inamejsonObj.optString("tradeid");
				String uname = inamejsonObj.optString("uname");
				String job = inamejsonObj.optString("job");
				String gznum = inamejsonObj.optString("gznum");
				// pic comes from the nested object, pic1 further down from the outer one.
				String pic = inamejsonObj.optString("pic");
				String totalid = inamejsonObj.optString("totalid");
				String uid = expertjsonObj.optString("uid");
				String answer_count = expertjsonObj
						.optString("answer_count");
				String tradeName = expertjsonObj.optString("tradeName");
				String expert_id = expertjsonObj.optString("expert_id");
				String recommend = expertjsonObj.optString("recommend");
				String id = expertjsonObj.optString("id");
				String follow_count = expertjsonObj
						.optString("follow_count");
				String user_zj_id = expertjsonObj
						.optString("user_zj_id");
				String modeflag = expertjsonObj.optString("modeflag");
				String all_topic = expertjsonObj.optString("all_topic");
				String job_child = expertjsonObj.optString("job_child");
				String ask_num_byday = expertjsonObj
						.optString("ask_num_byday");
				String topic_id = expertjsonObj.optString("topic_id");
				String inner_out = expertjsonObj.optString("inner_out");
				String approve = expertjsonObj.optString("approve");
				String last_login_time = expertjsonObj
						.optString("last_login_time");
				String is_backstage = expertjsonObj
						.optString("is_backstage");
				String status = expertjsonObj.optString("status");
				String c_time = expertjsonObj.optString("c_time");
				String fans_count = expertjsonObj
						.optString("fans_count");
				String jtzw = expertjsonObj.optString("jtzw");
				String category_id = expertjsonObj
						.optString("category_id");
				String pic1 = expertjsonObj.optString("pic");
				String dasd = expertjsonObj.optString("dasd");
				String is_expert = expertjsonObj.optString("is_expert");
				String question_count = expertjsonObj
						.optString("question_count");
				String from_to = expertjsonObj.optString("from_to");
				String cname = expertjsonObj.optString("cname");
				String rel = expertjsonObj.optString("rel");
				// rel is kept only as "0" or "1"; anything else, such as "", "null" or "2",
				// becomes "0".
				if (rel == null || rel.equals("") || rel.equals("null")) {
					rel = "0";
				} else {
					if (!rel.equals("0") && !rel.equals("1")) {
						rel = "0";
					}
				}
				String grzz = inamejsonObj.optString("grzz");
				ExpertInfo expertinfo = new ExpertInfo(zym, iname, sex,
						tradeid, uname, job, gznum, pic, totalid, uid,
						answer_count, tradeName, expert_id, recommend, id,
						follow_count, user_zj_id, modeflag, all_topic,
						job_child, ask_num_byday, topic_id, inner_out,
						approve, last_login_time, is_backstage, status,
						c_time, fans_count, jtzw, category_id, pic1, dasd,
						is_expert, question_count, from_to, cname, rel,
						grzz);
				expertList.add(expertinfo);
			}
			// Codes: 4 loaded, 2 empty, 0 for any exception, including a reply such as "access
			// failed" that is not a JSON object.
			return 4;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private String fetchResponse(com.baidu.mobile.NotificationPayload payload) {
		String response = null;
		// A needed token is requested and stored before the data call; the exact reply "access
		// failed" zeroes the totals and is returned as the response.
		if (AccessTokenTask.needsToken(appParams)) {
			response = AccessTokenTask.requestAccessToken(httpClient, context);
			if (response.equals("access failed")) {
				totalCount = 0;
				totalPages = 0;
				return response;
			}
			// parse the token
			AccessTokenTask.parseAndStoreToken(response, appParams);
		}

		TokenUrl tokenUrl = new TokenUrl(payload.op, payload.func, appParams
				.getUsername(), appParams.getPassword());
		response = httpClient.postJson(tokenUrl.buildUrl(), payload.params);
		return response;
	}

	class ExpertLoadTask extends AsyncTask {
		private com.baidu.mobile.NotificationPayload request = null;
		private LoadingDialog loadingDialog = null;
		private int page = 0;

		public ExpertLoadTask(String mainTitle, String title, int page,
				String keywords) {
			// page is kept to compute whether more pages follow once the load ends.
			this.page = page;
			this.request = new com.baidu.mobile.NotificationPayload(
					"zd_category_expert_rel",
					"get_exprot",
					ApiRequests.buildCategoryCondition(mainTitle,
							title, page, keywords));
		}

		protected Integer fetchPage(Void... params) {
			String response = fetchResponse(request);
			return parseExperts(response);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new LoadingDialog(context);
			// The user cannot dismiss the dialog; only onPageLoaded closes it.
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(R.string.is_getting_photo_list);
			loadingDialog.show();
		}

		protected void onPageLoaded(Integer result) {
			super.onPostExecute(result);

			// 关闭进度框
			loadingDialog.dismiss();

			if (listener != null) {
				// The second argument is page < totalPages: true for page 2 of 5, false for page
				// 5.
				listener.select(result, page < totalPages, expertList);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// execute is given an empty Void array, so the cast holds and fetchPage ignores it.
			return fetchPage((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPageLoaded((Integer) result);
		}
	}
}
