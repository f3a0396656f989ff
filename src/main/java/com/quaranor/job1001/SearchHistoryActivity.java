/*
 * Lists saved keyword searches from SearchHistoryDao and re-runs the one that is tapped. Each
 * onResume queries a fresh cursor, installs it in a new adapter, closes the previous cursor and
 * switches between the list and the empty text. A tap reads that row into a Settings object, with
 * the columns chosen by the "SearchType" extra. It then builds a bundle with the result URL and
 * the column-to-view mapping and opens MyBoxActivity with the row id.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quaranor.adapter.SearchHistoryAdapter;
import com.quaranor.data.Settings;
import com.quaranor.database.SearchHistoryDao;
import com.quaranor.url.SearchResultUrl;
import com.quaranor.view.MeasureHeightListView;

/**
 * 关键词搜索历史记录
 */
public class SearchHistoryActivity extends Activity implements AdapterView.OnItemClickListener{

    private SearchHistoryAdapter historyAdapter;
    private MeasureHeightListView historyList;
    private TextView emptyView;
    private SearchHistoryDao historyDb = null;
    /**
     * Set in onItemClick before openResult puts it into the intent as "rowId".
     */
    private long rowId = 0;
    private int searchType = 0, queryType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history_layout);
        ((TextView)findViewById(R.id.activity_title)).setText(R.string.history_recorde);
        ((TextView)findViewById(R.id.go_back)).setOnClickListener(new SearchHistoryCloseListener(this));
        emptyView = (TextView)findViewById(R.id.empty_txt);
        // queryType is passed to queryRecent; searchType, which defaults to 1, decides which extra
        // columns readSearchRecord reads.
        queryType = getIntent().getIntExtra("type", 0);
        searchType = getIntent().getIntExtra("SearchType", 1);
        historyDb = new SearchHistoryDao(this); // 关键词搜索数据库
        historyList = (MeasureHeightListView)findViewById(R.id.search_history);
        historyList.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The old cursor is kept until the new adapter is in place, and is closed only afterwards.
        Cursor oldCursor = historyAdapter != null ? historyAdapter.getCursor() : null;
        Cursor cursor = historyDb.queryRecent(queryType);
        // The activity manages the new cursor until onPause stops that.
        startManagingCursor(cursor);
        historyAdapter = new SearchHistoryAdapter(this, cursor);
        historyList.setAdapter(historyAdapter);
        historyAdapter.changeCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
        // With no rows, the list is hidden but keeps its space (INVISIBLE) and the empty text is
        // shown.
        if (historyAdapter.isEmpty()) {
            historyList.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            if (historyList.getVisibility() != View.VISIBLE)
                historyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cursor stops being managed while paused. It is closed at the next resume, or in
        // onDestroy.
        Cursor cursor = historyAdapter.getCursor();
        if (cursor != null) {
            stopManagingCursor(cursor);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the adapter's last cursor and the database helper when the screen goes away.
        Cursor cursor = historyAdapter.getCursor();
        if (cursor != null) {
            cursor.close();
        }
        if(historyDb != null){
            historyDb.close();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 某一项点击
        Cursor clickItem = (Cursor)parent.getItemAtPosition(position);
        // The tapped item is a Cursor placed at that row, so the id and every column read below
        // come from it.
        rowId = clickItem.getLong(clickItem.getColumnIndex("_id"));
        openResult(readSearchRecord(clickItem, searchType));
        clickItem.close();
    }

    private void openResult(Settings settings) {
        // dataArr names the fields a result item carries. showArr pairs in order with mapArr, so
        // zwname goes to R.id.zwname, cname to R.id.cname, updatetime to R.id.updatetime and
        // region to R.id.region.
        String[] dataArr = {"zwname", "cname", "region", "updatetime", "companyid", "zwid", "pages", "sums"};
        String[] showArr = {"zwname", "cname", "updatetime", "region"};
        final Bundle bundle = new Bundle();
        bundle.putString("dataUrl", new SearchResultUrl(settings).getDefaultUrl());
        bundle.putInt("showTitle", R.string.query_result);
        bundle.putIntArray("mapArr", new int[] { R.id.zwname, R.id.cname,
                R.id.updatetime, R.id.region });
        bundle.putStringArray("showArr", showArr);
        bundle.putStringArray("dataArr", dataArr);
        bundle.putString("itemClickActivity",
                "com.quaranor.job1001.JobDetailActivity");
        bundle.putInt("itemLayout", R.layout.job_result_listitem);
        bundle.putInt("searchType", 4097);
        Intent intent  = new Intent();
        intent.setClass(this, MyBoxActivity.class);
        intent.putExtra("bundleData", bundle);
        intent.putExtra("rowId", rowId);
        startActivity(intent);
    }

    /**
     * Copies the stored search's columns into Settings setters in a fixed mapping. searchType 0
     * adds hyid, hypid and hylevel and a page count of 0. searchType 1 adds zyid, a page count of
     * 2 and base URL "0". Any other value reads only the shared columns and sets no page count.
     */
    private static Settings readSearchRecord(Cursor cursor, int searchType) {
        final Settings settings = new Settings();
        settings.setLanguage(cursor.getString(cursor.getColumnIndex("keywords")));
        settings.setApiVersion(cursor.getString(cursor.getColumnIndex("keytype")));
        settings.setChannel(cursor.getString(cursor.getColumnIndex("zwid")));
        settings.setImei(cursor.getString(cursor.getColumnIndex("zwlevel")));
        settings.setAppName(cursor.getString(cursor.getColumnIndex("regionid")));
        if (searchType == 0) {
            settings.setOsVersion(cursor.getString(cursor.getColumnIndex("hyid")));
            settings.setMac(cursor.getString(cursor.getColumnIndex("hypid")));
            settings.setUserAgent(cursor.getString(cursor.getColumnIndex("hylevel")));
        } else if (searchType == 1) {
            settings.setKeyword(cursor.getString(cursor.getColumnIndex("zyid")));
        }
        settings.setCallback(cursor.getString(cursor.getColumnIndex("fbtime")));
        if (searchType == 0) {
            settings.setPageCount(0);
        } else if (searchType == 1) {
            settings.setPageCount(2);
            settings.setBaseUrl("0");
        }
        return settings;
    }
}
