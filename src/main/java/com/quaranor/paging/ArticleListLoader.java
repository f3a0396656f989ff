/*
 * Loads one page of articles for a category from the network into a caller-owned list behind a
 * pull-down list view. parseCount gets an access token when appConfig needs one, posts the
 * category and start offset, reads the page counters, and turns each article into a string map
 * held in items. onLoadResult receives parseCount's result code and either copies items into
 * dataList or shows the shared header with an error or empty message. parseCount must run before
 * onLoadResult for the same page, because items is only filled there.
 */
package com.quaranor.paging;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.quaranor.cache.NumberParser;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.url.TokenUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListLoader extends AbstractPagedLoader {
    /**
     * Category sent with each request; it stays -1 under the five-argument constructor until
     * restoreState sets it.
     */
    private int category = -1;
    /**
     * Caller-owned list backing the adapter; onLoadResult clears and appends to this same
     * instance.
     */
    private ArrayList dataList = null;
    private Context context2 = null;

    public ArticleListLoader(PullDownView view, BaseAdapter adapter, View emptyView, Context context, ArrayList dataList) {
        super(view, adapter, emptyView, context);
        this.context2 = context;
        this.dataList = dataList;
        this.networkClient = new HttpHelper(context);

        errorTextRes = R.string.net_error_cause;
        emptyTextRes = R.string.guide_none_error;

        // Inflated once without a parent and reused by showStatus and setHeaderView for both the
        // error and the empty state.
        headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
    }

    public ArticleListLoader(PullDownView view, BaseAdapter adapter, View emptyView, Context context, ArrayList dataList, int type) {
        super(view, adapter, emptyView, context);
        this.context2 = context;
        this.category = type;
        this.dataList = dataList;
        this.networkClient = new HttpHelper(context);

        errorTextRes = R.string.net_error_cause;
        emptyTextRes = R.string.guide_none_error;

        headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
    }

    /**
     * Affects only later parseCount calls; rows already in dataList are left as they are.
     */
    public void restoreState(int type) {
        this.category = type;
    }

    /**
     * Rows of the latest page that had data, replaced by a new list on each such parse and read
     * only by onLoadResult case 4.
     */
    private ArrayList items;
    private HttpHelper networkClient = null;
    private int errorTextRes = -1;
    private int emptyTextRes = -1;

    @Override
    public int parseCount(int start) {
        String access = "";
        if (AccessTokenTask.needsToken(appConfig)) {
            access = AccessTokenTask.requestAccessToken(networkClient, context2);
            // A failed token request ends the load with code 1 and zeroed counters before any
            // article request is sent.
            if (access.equals("access failed")) {
                savedItemCount = 0;
                totalCount = 0;
                return 1;
            }
            AccessTokenTask.parseAndStoreToken(access, appConfig);
        }
        TokenUrl url = new TokenUrl("article", "getListContainNextInfo", appConfig.getUsername(), appConfig.getPassword());
        String json = networkClient.postJson(url.buildUrl(), ApiRequests.buildTypePage(category, start));
        int result;
        if (TextUtils.isEmpty(json)) {
            savedItemCount = 0;
            totalCount = 0;
            result = 0;
        } else try {
            JSONObject obj = new JSONObject(json);
            JSONObject objPage = obj.getJSONObject("pageparam");
            // pages becomes totalCount and sums becomes savedItemCount; unreadable values count as
            // 0, and only both being 0 gives the no-data result 2.
            totalCount = NumberParser.parseIntOrDefault(objPage.getString("pages"), 0);
            savedItemCount = NumberParser.parseIntOrDefault(objPage.getString("sums"), 0);
            if (!(totalCount == 0 && savedItemCount == 0)) {
                items = new ArrayList();
                JSONArray array = obj.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonobject = array.getJSONObject(i);
                    @SuppressWarnings("unchecked")
                    Iterator<String> iterator = jsonobject.keys();
                    HashMap map = new HashMap();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonobject.get(key);
                        // Addtime keeps its first ten characters, clicks is wrapped in a fixed
                        // label text, and every other key is stored as its string form.
                        if (key.equals("Addtime")) {
                            map.put(key, value == null ? "" : value.toString().substring(0, 10));
                        } else if (key.equals("clicks")) {
                            map.put(key, value == null ? "" : "被点击" + value.toString() + "次");
                        } else {
                            map.put(key, value == null ? "" : value.toString());
                        }
                    }
                    items.add(map);
                }
                result = 4;
            } else {
                result = 2;
            }
        } catch (JSONException e) {
            // A JSON error, such as a missing pageparam or data key, zeroes both counters and
            // yields 3.
            totalCount = 0;
            savedItemCount = 0;
            result = 3;
        }

        return result;
    }

    @Override
    public void onError(int result) {

    }

    @Override
    public void onLoadResult(int result) {
        switch (result) {
            case 0:
            case 1:
            case 3:
                // The error message and the cleared list appear only when mode is 0, or mode is 2
                // with a non-empty header; otherwise the current rows stay.
                if (mode == 0 || (mode == 2 && !listView.isHeaderEmpty())) {
                    showStatus(2, errorTextRes, null);
                    dataList.clear();
                    listView.setHasMore(false);
                    listView.setHeaderView(headerView);
                }
                break;
            case 2:
                if (mode == 2 && !dataList.isEmpty()) {
                    dataList.clear();
                    // More pages are reported while totalCount exceeds pageIndex; for example, 3
                    // pages at pageIndex 1 gives true.
                    listView.setHasMore(totalCount > pageIndex);
                    adapter.notifyDataSetChanged();
                }
                listView.setHeaderView(headerView);
                showStatus(1, emptyTextRes, null);
                break;
            case 4:
                // In mode 2 the new page replaces the list rather than being appended to it.
                if (mode == 2) {
                    dataList.clear();
                }
                dataList.addAll(items);
                break;
        }
    }

    @Override
    public void reset() {

    }

    private View headerView;

    /**
     * flag sets the indicator drawable level (2 for errors and 1 for empty here), resId sets the
     * message text, and a null listener clears click handling on the header.
     */
    private void showStatus(int flag, int resId, View.OnClickListener clickListener) {
        ImageView indicatorImg = (ImageView) headerView.findViewById(R.id.loading_express_img);
        indicatorImg.getDrawable().setLevel(flag);
        TextView msgTx = (TextView) headerView.findViewById(R.id.loading_express_msg);
        msgTx.setText(resId);
        headerView.setOnClickListener(clickListener);
    }

}
