/*
 * Pages search results from a JobRepository into a caller-owned list behind a pull-down list view.
 * parseCount fetches a page of string maps for the keys and query, lifts the paging counters out
 * of a leading map and buffers the other maps in results. onLoadResult then appends that buffer to
 * the list and reports the total to an optional listener on the first page, or shows the shared
 * header with an error or empty message. loadPage can restart from a cleared list before handing
 * over to the base loader.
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
import java.util.Iterator;

import com.quaranor.adapter.SearchResultAdapter;
import com.quaranor.cache.JobRepository;
import com.quaranor.cache.NumberParser;
import com.quaranor.tabs.SingleIntCallback;

public class SearchListLoader extends AbstractPagedLoader {
    private ArrayList items = null;
    /**
     * Per-page buffer reused across calls; it is cleared at the start of each fetch that returns
     * data and copied into items on success.
     */
    private ArrayList results = null;
    private String[] keys = null;
    private String query = null;
    private SingleIntCallback listener;

    public SearchListLoader(PullDownView view, BaseAdapter adapter, View emptyView, Context context, ArrayList dataList,
            String[] arrTitle, String query, int type) {
        super(view, adapter, emptyView, context);
        this.items = dataList;
        this.keys = arrTitle;
        this.query = query;
        this.dataSource = new JobRepository(context);

        errorTextRes = R.string.net_error_cause;
        // type 0 to 4 selects the empty-state message; any other value leaves emptyTextRes at -1.
        switch (type) {
            case 0:
                emptyTextRes = R.string.whoseeme_none_error;
                break;
            case 1:
                emptyTextRes = R.string.favorjob_none_error;
                break;
            case 2:
                emptyTextRes = R.string.search_none_error;
                break;
            case 3:
                emptyTextRes = R.string.pmail_none_error;
                break;
            case 4:
                emptyTextRes = R.string.apply_none_error;
                break;
        }

        headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
    }

    public void setListener(SingleIntCallback listener) {
        this.listener = listener;
    }

    @Override
    public void loadPage(int index) {
        // Reloading page 0 while mode is 1 switches to mode 0, empties the list and adapter, and
        // shows emptyView before the base class loads.
        if (index == 0 && mode == 1) {
            mode = 0;
            items.clear();
            adapter.notifyDataSetChanged();

            emptyView.setVisibility(View.VISIBLE);
        }
        super.loadPage(index);
    }

    private int errorTextRes = -1;
    private int emptyTextRes = -1;
    private JobRepository dataSource;

    @Override
    public int parseCount(int start) {
        int result = 0;
        ArrayList tmp = dataSource.fetchPage(keys, query, start);
        if (tmp != null) {
            if (results == null) {
                results = new ArrayList();
            } else {
                results.clear();
            }
            int index = 0;
            for (Iterator it = tmp.iterator(); it.hasNext();) {
                index++;
                HashMap map = (HashMap) it.next();
                // the first entry may carry the paging counters instead of a row
                if (index == 1 && map.containsKey("sums") && map.containsKey("pages")) {
                    // For example, a first map with sums 25 and pages 3 followed by two rows gives
                    // savedItemCount 25, totalCount 3 and two buffered rows. A first map without
                    // both keys is kept as a row, and the counters keep their earlier values.
                    savedItemCount = NumberParser.parseIntOrDefault((String) map.get("sums"), 0);
                    totalCount = NumberParser.parseIntOrDefault((String) map.get("pages"), 0);
                    if (savedItemCount == 0 && totalCount == 0)
                        return 2;
                } else
                    results.add(map);
            }

            result = 4;
        } else {
            // A null fetch zeroes the counters and returns 0, which onLoadResult handles as an
            // error.
            savedItemCount = 0;
            totalCount = 0;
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
                if (mode == 0 || (mode == 2 && !listView.isHeaderEmpty())) {
                    items.clear();
                    listView.setHasMore(false);
                    showHint(2, errorTextRes, null);

                }
                break;
            case 2:
                if (mode == 2 && !items.isEmpty()) {
                    items.clear();
                    listView.setHasMore(totalCount > pageIndex);
                    adapter.notifyDataSetChanged();
                }
                showHint(1, emptyTextRes, null);
                break;
            case 4:
                if (mode == 2) {
                    items.clear();
                }
                // The listener receives savedItemCount only for page 0.
                if (pageIndex == 0 && listener != null)
                    listener.onIndex(savedItemCount);
                if (adapter instanceof SearchResultAdapter) {
                    SearchResultAdapter sAdapter = (SearchResultAdapter) adapter;
                    // The adapter's checked count returns to 0 before the new rows arrive.
                    sAdapter.setCheckedCount(0);
                }

                items.addAll(results);
                break;
        }
    }

    private View headerView;

    private void showStatus(int flag, int resId, View.OnClickListener clickListener) {
        ImageView indicatorImg = (ImageView) headerView.findViewById(R.id.loading_express_img);
        indicatorImg.getDrawable().setLevel(flag);
        TextView msgTx = (TextView) headerView.findViewById(R.id.loading_express_msg);
        msgTx.setText(resId);
        headerView.setOnClickListener(clickListener);
    }

    /**
     * Attaches the header before updating it, so the hint appears even if no header was set yet;
     * flag 2 marks errors and 1 empty results here.
     */
    public void showHint(int flag, int msgId, View.OnClickListener listener) {
        listView.setHeaderView(headerView);
        showStatus(flag, msgId, listener);
    }

    @Override
    public void reset() {
    }

}
