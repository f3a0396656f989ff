/*
 * Lists the current user's viewed events from HistoryDao and opens GraduateDetailActivity with the
 * tapped Profile. onCreate binds an initially empty list to GraduateListAdapter behind a
 * non-selectable header, and onResume reloads the rows each time the screen returns, putting a
 * placeholder view in the header when there are none. An options-menu item clears all history and
 * a context-menu item deletes one row, each updating both the database and the list the adapter
 * shares.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.adapter.GraduateListAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Profile;
import com.quaranor.data.UserState;
import com.quaranor.database.HistoryDao;

import java.util.ArrayList;

public class HistoryActivity extends Activity implements AdapterView.OnItemClickListener {
    private GraduateListAdapter historyAdapter;
    private ArrayList historyList = null;
    private View emptyView = null;
    private LinearLayout headerLayout = null;
    private HistoryDao historyDb = null;
    private UserState session;

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.history_activity);
        ((TextView) findViewById(R.id.activity_title)).setText(R.string.near_history);
        Button btnReturn = (Button) findViewById(R.id.go_back);
        ListView list = (ListView) findViewById(R.id.history_list);
        list.setOnItemClickListener(this);
        this.headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_header, null);
        // The header takes adapter position 0, which is why onContextItemSelected subtracts one
        // before indexing historyList. The false argument makes it unselectable.
        list.addHeaderView(this.headerLayout, null, false);
        btnReturn.setOnClickListener(new HistoryCloseListener(this));
        this.session = ((EGApplication) getApplication()).mNetworkHelper;
        this.historyDb = new HistoryDao(this);
        // deleteBefore receives the current time for this user once per creation, before the first
        // onResume load.
        this.historyDb.deleteBefore(this.session.getUid(), System.currentTimeMillis());
        this.historyList = new ArrayList();
        // The adapter keeps this list instance, so later code clears and refills it rather than
        // replacing it.
        this.historyAdapter = new GraduateListAdapter(this, this.historyList, 0);
        list.setAdapter(this.historyAdapter);
        registerForContextMenu(list);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        ArrayList listRecords = this.historyDb.listByUser(this.session.getUid());
        // Non-empty results replace the list and drop the placeholder. Null or empty results show
        // the placeholder and clear any rows still held.
        if (listRecords != null && !listRecords.isEmpty()) {
            this.headerLayout.removeAllViews();
            this.historyList.clear();
            this.historyList.addAll(listRecords);
            this.historyAdapter.notifyDataSetChanged();
            return;
        }
        this.headerLayout.removeAllViews();
        this.headerLayout.addView(createEmptyView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (this.historyList != null && !this.historyList.isEmpty()) {
            this.historyList.clear();
            this.historyAdapter.notifyDataSetChanged();
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Profile generalizeVo = (Profile) adapterView.getItemAtPosition(i);
        Intent intent = new Intent();
        intent.setClass(this, GraduateDetailActivity.class);
        intent.putExtra("detailInfo", generalizeVo);
        startActivity(intent);
    }

    /**
     * Inflated once and reused. The same view is added to the header whenever history becomes
     * empty, with drawable level 3 and the no-history text.
     */
    private View createEmptyView() {
        if (this.emptyView == null) {
            this.emptyView = LayoutInflater.from(this).inflate(R.layout.pulldownview_header, null);
            ((ImageView) this.emptyView.findViewById(R.id.loading_express_img)).getDrawable().setLevel(3);
            ((TextView) this.emptyView.findViewById(R.id.loading_express_msg)).setText(R.string.history_none_error);
            this.emptyView.setOnClickListener(new HistoryNoOpClickListener(this));
        }
        return this.emptyView;
    }

    @Override // android.app.Activity
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Android calls this before each display of the menu, so the item is added every time and
        // onOptionsMenuClosed removes group 0 to avoid duplicates.
        menu.add(0, 0, 0, R.string.clear_history).setIcon(R.drawable.menu_icon_history_clear);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override // android.app.Activity
    public void onOptionsMenuClosed(Menu menu) {
        menu.removeGroup(0);
        super.onOptionsMenuClosed(menu);
    }

    @Override // android.app.Activity
    public boolean onMenuItemSelected(int i, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                // With nothing listed, only a toast is shown. Otherwise every row for the session
                // user is deleted, the placeholder is added and the list is emptied.
                if (this.historyList == null || this.historyList.isEmpty()) {
                    ToastUtil.show(this, R.string.none_history);
                    break;
                } else {
                    this.historyDb.deleteByUser(this.session.getUid());
                    this.headerLayout.addView(createEmptyView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    this.historyList.clear();
                    this.historyAdapter.notifyDataSetChanged();
                    break;
                }
        }
        return super.onMenuItemSelected(i, menuItem);
    }

    @Override // android.app.Activity, android.view.View.OnCreateContextMenuListener
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        contextMenu.setHeaderIcon(null);
        contextMenu.setHeaderTitle(R.string.history_menu);
        contextMenu.add(0, 1, 0, R.string.history_del_menu);
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
    }

    @Override // android.app.Activity
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        switch (menuItem.getItemId()) {
            case 1:
                String userId = PrefUtil.getString(this, "save_userid", "");
                // The position counts the header, so the first row gives 1 and index 0. The row is
                // removed from memory first and then from the database by its name and the stored
                // user id.
                int i = adapterContextMenuInfo.position;
                Profile generalizeVo = (Profile) this.historyList.get(i - 1);
                this.historyList.remove(i - 1);
                this.historyDb.deleteRecord(String.valueOf(generalizeVo.getName()), userId);
                this.historyAdapter.notifyDataSetChanged();
                // When rows remain, control falls through to default and returns the superclass
                // result.
                if (this.historyList.isEmpty()) {
                    this.headerLayout.addView(createEmptyView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return true;
                }
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Releases the DAO opened in onCreate.
        if (this.historyDb != null) {
            this.historyDb.close();
        }
        super.onDestroy();
    }
}
