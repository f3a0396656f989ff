/*
 * Drives a pull-to-refresh list. It builds a request with buildRequest() and runs it on a
 * ListLoadTask, then updates the PullDownView and adapter on the main thread according to the
 * parsed state. The mode field ties the flow together: 0 is the first load, 2 a top refresh that
 * restarts paging, 3 a load-more that fetches the next page, and 1 is idle after any of them
 * finishes. A refresh backs up pageCount, itemCount and extraCount before zeroing them, so that a
 * cancelled or failed refresh can put them back. Outside a refresh, responses may come from the
 * file cache, and a network response that parses to state 4 is written back to it.
 */
package com.quaranor.paging;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.baidu.mobile.NotificationPayload;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.FileCache;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Credentials;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.HttpHelper;
import com.quaranor.tabs.PagerLifecycle;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

/**
 * Asynchronously loads items from a list of pages.
 */
public abstract class AbstractListLoader implements LoadCallbacks, PagerLifecycle {

    protected PullDownView listView;
    protected BaseAdapter adapter;
    protected Credentials appConfig;
    protected UserState settings;
    protected Context context;
    protected boolean useCache = true;
    protected String lastResponse;
    protected int itemCount = 0;// 记录返回的总记录数
    protected int pageCount = 0; // 当前请求的页数
    protected ListLoadTask task = null;
    protected int mode = 0; //0初始 1完成，2置顶刷新，3底部加载更多
    protected int resultCode = -1;
    protected int extraCount = 0;//记录额外的使用情况
    protected int savedItemCount = 0;
    protected int savedPageCount = 0;
    protected int savedExtraCount = 0;
    private HttpHelper requester;
    private boolean enabled = true;
    private boolean fromCache = false;

    /**
     * This creates a new abstract loader.
     *
     * @param listView the list view where updates will go
     * @param adapter  the adapter that provides items for the view
     * @param context  the activity context
     */
    public AbstractListLoader(PullDownView listView, BaseAdapter adapter, Context context) {
        // The application context must be an EGApplication; its dataManager and mNetworkHelper
        // supply the credentials and user state.
        this.context = context;
        appConfig = ((EGApplication) context.getApplicationContext()).dataManager;
        settings = ((EGApplication) context.getApplicationContext()).mNetworkHelper;
        requester = new HttpHelper(context);

        this.listView = listView;
        this.listView.setRefreshListioner(this);
        this.adapter = adapter;
    }

    /**
     * 重新加载,置标识
     */
    public void reload() {
        // Mode 0 makes the finishing task call listView.endLoading(); this method starts no task
        // itself.
        this.mode = 0;
        listView.beginLoading();
    }

    /**
     * Indicates whether the load task is activated.
     *
     * @return true if the task is active
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onShow() {
        // Cancels a running task first, then issues a fresh request with the counters as they
        // stand.
        cancelTask();
        executeRequest();
    }

    public void executeRequest() {
        // The built request must be a NotificationPayload, or the cast throws. A null request is rejected below
        // rather than passed to the task.
        NotificationPayload request = (NotificationPayload) buildRequest();
        if (request == null) {
            throw new NullPointerException("request can not be null....");
        }

        task = new ListLoadTask();
        task.execute(request);
    }

    @Override
    public void onHide() {
        // A refresh already running (mode 2) is left alone. A running load-more (mode 3) is
        // cancelled and then falls into the default branch; because cancelTask still sees mode 3,
        // restoreState changes nothing at that point.
        switch (mode) {
            case 2:
                break;
            case 3:
                cancelTask();
            default:
                mode = 2;
                //保存老的信息，请求结果失败或取消则都需要保存
                savedPageCount = pageCount;
                savedItemCount = itemCount;
                savedExtraCount = extraCount;
                pageCount = 0;
                itemCount = 0;
                extraCount = 0;
                onPreLoad();
                executeRequest();
                break;
        }
    }

    @Override
    public void onReset() {
        // A running refresh (mode 2) is cancelled first, which restores the saved counters, so the
        // load-more continues from the pre-refresh page. A load-more already in progress (mode 3)
        // is ignored.
        switch (mode) {
            case 2:
                cancelTask();
            default:
                mode = 3;
                onPostLoad();
                executeRequest();
                break;
            case 3:
                break;
        }
    }

    public void cancelTask() {
        // Only a RUNNING task is cancelled; a pending or finished task is left alone. Counters are
        // restored only when cancel(true) reports success.
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            return;
        }

        if (task.cancel(true)) {
            restoreState(mode);
        }
    }

    // 取消任务后恢复保存的数据
    private void restoreState(int mode2) {
        // Only mode 2 has a backup to restore; every other mode leaves the counters untouched.
        switch (mode2) {
            case 2:
                pageCount = savedPageCount;
                itemCount = savedItemCount;
                extraCount = savedExtraCount;
                break;
        }
    }

    /**
     * 异步加载任务
     */
    private class ListLoadTask extends AsyncTask<NotificationPayload, Void, Integer> {
        @Override
        protected Integer doInBackground(NotificationPayload... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onLoaded(result);
        }

        /**
         * 后台异步执行请求操作
         *
         * @param requests 请求对象
         * @return 处理结果
         */
        protected Integer loadInBackground(NotificationPayload... requests) {
            String response = null;
            String cacheKey = null;

            if (isEnabled()) {
                String url = requests[0].op;
                String from = requests[0].func;
                String content;
                if (requests[0].params == null) {
                    content = "";
                } else {
                    content = requests[0].params.toString();
                }

                // 组装缓存信息
                cacheKey = FileCache.buildCacheKey(url, from, content);
                response = null;
                if (mode != 2) { // 非置顶刷新时先读缓存,置顶刷新则在请求成功时覆盖缓存
                    response = FileCache.readCache(cacheKey);
                }

                // On a cache miss the server is asked. An error result maps to 0 and a blank one
                // to 2, and both zero itemCount and extraCount before any parsing. The error check
                // runs first.
                if (response == null) {
                    response = requestData(requests[0]);
                    if (StringUtil.isErrorResult((Object) response)) {
                        extraCount = 0;
                        itemCount = 0;
                        return 0;
                    }
                    if (StringUtil.isBlank(response)) {
                        extraCount = 0;
                        itemCount = 0;
                        return 2;
                    }

                    // fromCache decides below whether the response is written back, so a response
                    // read from the cache is never rewritten.
                    fromCache = false;
                } else {
                    // 有缓存情况
                    fromCache = true;
                }

            } else {
                response = requestData(requests[0]);
                if (StringUtil.isErrorResult((Object) response)) {
                    extraCount = 0;
                    itemCount = 0;
                    return 0;
                }
                if (StringUtil.isBlank(response)) {
                    extraCount = 0;
                    itemCount = 0;
                    return 2;
                }
            }

            // lastResponse keeps the raw text handed to parseResponse, whether it came from the
            // cache or the server; it is set on the background thread.
            lastResponse = response;
            int state = parseResponse(response);
            // Only state 4 from a network reply is cached. In mode 2 the old entry is deleted
            // first, so the refreshed reply replaces it.
            if (state == 4 && isEnabled() && !fromCache) {
                if (mode == 2) {
                    FileCache.deleteCache(cacheKey);
                }
                FileCache.writeCache(response, cacheKey);
            }
            return state;
        }

        private String requestData(NotificationPayload request) {
            String response;
            if (AccessTokenTask.needsToken(appConfig)) {
                // 有TOKEN
                String tokenResStr = AccessTokenTask.requestAccessToken(
                        requester, context);
                // An "access failed" token reply zeroes the counters and is returned in place of
                // data; loadInBackground then checks it with isErrorResult.
                if (tokenResStr.equals("access failed")) {
                    extraCount = 0;
                    itemCount = 0;
                    return tokenResStr;
                }
                // 保存获取到的token信息
                AccessTokenTask.parseAndStoreToken(tokenResStr, appConfig);
            }

            response = requester.postJson(new TokenUrl(request.op, request.func,
                    appConfig.getUsername(), appConfig.getPassword()).buildUrl(), request.params);

            return response;
        }

        /**
         * 结果处理
         *
         * @param result 处理结果
         */
        protected void onLoaded(Integer result) {
            if (isCancelled()) {
                // 如果任务被取消，直接忽略
                return;
            }
            // resultCode keeps the last delivered code, and onLoadFinished sees the code before
            // the list view is touched.
            resultCode = result;
            onLoadFinished(result);
            switch (resultCode) {
                // Codes 1, 0 and 3 undo a refresh's counter reset and show the network error
                // toast. Code 2, a blank response, matches neither branch.
                case 1:
                case 0:
                case 3:
                    restoreState(mode);
                    ToastUtil.show(context, R.string.net_error_cause1);
                    break;
                case 4:
                    listView.clearHeaderView();
                    // hasMore is decided before pageCount is incremented. For example, itemCount 5
                    // and pageCount 0 set hasMore to true and leave pageCount at 1.
                    listView.setHasMore(itemCount > pageCount);
                    adapter.notifyDataSetChanged();
                    pageCount++;
                    break;
            }
            // Each active mode ends its own view state and returns to idle mode 1; mode 1 itself
            // makes no view call.
            switch (mode) {
                case 0:
                    listView.endLoading();
                    mode = 1;
                    break;
                case 2:
                    listView.finishRefresh();
                    mode = 1;
                    break;
                case 3:
                    listView.onLoadFinished(result);
                    mode = 1;
                    break;
            }
            super.onPostExecute(result);
        }
    }
}
