/*
 * Pages a list through a PagedLoadTask whose only background work is parseCount(pageIndex), so
 * fetching and parsing belong to the subclass. The main-thread half updates the PullDownView,
 * adapter and empty view from the returned code. mode links the entry points: 0 is the first load,
 * 2 a reload from page 0, 3 a load of the next page, and 1 is idle. A reload backs up pageIndex,
 * totalCount and savedItemCount, so that a cancelled or failed reload can restore them.
 */
package com.quaranor.paging;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Credentials;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.tabs.PagerLifecycle;
import com.quaranor.view.PullDownView;

import java.text.SimpleDateFormat;

/**
 * 异步加载列表
 */
public abstract class AbstractPagedLoader implements LoadListener, PagerLifecycle {

    protected PullDownView listView;
    protected View emptyView;
    protected BaseAdapter adapter;
    protected Credentials appConfig;
    protected UserState settings;
    protected Context context;
    protected int totalCount = 0;// 记录返回的总记录数
    protected int pageIndex = 0; // 当前请求的页数
    protected PagedLoadTask task = null;
    protected int mode = 0; //0初始 1完成，2重新加载 3加载更多
    protected int resultCode = -1;
    protected int savedItemCount = 0;
    protected int savedTotalCount = 0;
    protected int savedPageIndex = 0;
    protected int savedExtraCount = 0;
    private SimpleDateFormat dateFormat;
    public AbstractPagedLoader(PullDownView listView, BaseAdapter adapter, View emptyView, Context context) {
        this.context = context;
        appConfig = ((EGApplication) context.getApplicationContext()).dataManager;
        this.listView = listView;
        this.listView.setRefreshListioner(this);
        this.adapter = adapter;
        this.emptyView = emptyView;
        // Used only by loadPage, to stamp the list's time label when page 0 is requested.
        this.dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        settings = ((EGApplication) context.getApplicationContext()).mNetworkHelper;
    }


    public void loadPage(int pageIndex) {
        this.pageIndex = pageIndex;
        // Only a load of page 0 updates the time label; later pages keep the old label.
        if (pageIndex == 0) {
            listView.setmDate(dateFormat.format(Long.valueOf(System.currentTimeMillis())));
        }
        task = new PagedLoadTask();
        task.execute(pageIndex);
    }

    @Override
    public void onShow() {
        cancelTask();
        loadPage(pageIndex);
    }

    @Override
    public void onHide() {
        // Mode 2 is ignored, while mode 3 is cancelled and then falls into the default branch. The
        // reload starts its task directly rather than through loadPage, so the time label is not
        // updated here.
        switch (mode) {
            case 2:
                break;
            case 3:
                cancelTask();
            default:
                mode = 2;
                savedPageIndex = pageIndex;
                savedTotalCount = totalCount;
                // savedItemCount is handled as a third live counter and backed up into
                // savedExtraCount; restoreState copies it back.
                savedExtraCount = savedItemCount;
                pageIndex = 0;
                totalCount = 0;
                savedItemCount = 0;
                reset();
                task = new PagedLoadTask();
                task.execute(pageIndex);
                break;
        }
    }

    @Override
    public void onReset() {
        // A running reload (mode 2) is cancelled and its counters are restored before the load.
        // The load uses pageIndex, which after a successful load already points at the next page.
        switch (mode) {
            case 2:
                cancelTask();
            default:
                mode = 3;
                task = new PagedLoadTask();
                task.execute(pageIndex);
                break;
            case 3:
                break;
        }

    }

    public void cancelTask() {
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            return;
        }

        if (task.cancel(true)) {
            restoreState(mode);
        }
    }

    // 取消任务后恢复pageIndex、totalCount等
    private void restoreState(int mode2) {
        // Only mode 2 has a backup; every other mode leaves the counters as they are.
        switch (mode2) {
            case 2:
                pageIndex = savedPageIndex;
                totalCount = savedTotalCount;
                savedItemCount = savedExtraCount;
                break;
        }
    }

    /**
     * 异步加载任务
     */
    private class PagedLoadTask extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPageLoaded(result);
        }

        protected Integer loadInBackground(Integer... pages) {
            return parseCount(pages[0]);
        }

        protected void onPageLoaded(Integer result) {
            if (isCancelled()) {
                // 如果任务被取消，直接忽略
                return;
            }

            resultCode = result;

            // The empty view is hidden for every delivered result, before onLoadResult sees it.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            onLoadResult(result);
            switch (result) {
                case 1:
                case 0:
                case 3:
                    restoreState(mode);
                    ToastUtil.show(context, R.string.net_error_cause1);
                    break;
                // hasMore compares totalCount with pageIndex before the increment. For example,
                // totalCount 3 and pageIndex 2 give true, and pageIndex then becomes 3; onError is
                // then called with code 4.
                case 4:
                    listView.clearHeaderView();
                    listView.setHasMore(totalCount > pageIndex);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                    onError(result);
                    break;
            }

            switch (mode) {
                // Mode 0 refreshes the footer, mode 2 ends the pull refresh and mode 3 passes the
                // code to listView.onLoadFinished; each then returns to idle mode 1.
                case 0:
                    listView.refreshFooterState();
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
