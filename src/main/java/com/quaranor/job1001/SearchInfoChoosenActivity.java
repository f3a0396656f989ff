/*
 * Lets the user pick one entry of a basic-data category and returns it to the caller as "Name" and
 * "Value" extras through setResult. onCreate reads the category type and parent id from the
 * intent, gets a cursor from queryCursor and binds it to the list adapter. The list's tag records
 * the drill level. At level 0, a click on a hierarchical category swaps in the cursor from
 * queryChildCursor and moves to level 1, or returns at once if that cursor is empty. At level 1, a
 * click returns the item with extra level or parent data. onDestroy closes the adapter's current
 * cursor and the DAO.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.adapter.RegionCursorAdapter;
import com.quaranor.cache.NumberParser;
import com.quaranor.database.BasicDataDao;

/**
 * 搜索里面各种类型选择器
 */
public class SearchInfoChoosenActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Created in onCreate only when an intent is present, so it stays null otherwise; onDestroy
	 * checks for that before closing it.
	 */
	private BasicDataDao dataHelper;
	/** 当前显示类型 */
	private int type;
	private RegionCursorAdapter adapter;
	/**
	 * Its tag is 0 at the first level and 1 after drilling down; onItemClick and onKeyDown cast it
	 * to Integer, so it must be set before any click.
	 */
	private ListView historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchinfo_choosen_layout);

		TextView tt = (TextView) findViewById(R.id.activity_title);
		Button back = (Button) findViewById(R.id.go_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new SearchChoosenCloseListener(this));
		historyList = (ListView) findViewById(R.id.history_list);
		// Starting at level 0 makes onItemClick use the first-level branch for the first click.
		historyList.setTag(0);
		historyList.setOnItemClickListener(this);
		Drawable drawable = getResources().getDrawable(R.drawable.line_power);
		historyList.setDivider(drawable);
		Intent intent = getIntent();
		if (intent != null) {
			dataHelper = new BasicDataDao();
			// ItemType: 要查询的数据类型；ItemPid: 上级节点id
			this.type = NumberParser.parseIntOrDefault(
					intent.getStringExtra("ItemType"), 0);
			// The type parsed above falls back to the 0 passed as the default, so a missing
			// ItemType is handled as type 0.
			tt.setText(getTitleForType(type));

			String parentName = intent.getStringExtra("ItemPid");
			// A missing ItemPid is treated as parent "0", so the query starts from the top of the
			// tree.
			if (parentName == null) {
				parentName = "0";
			}
			Cursor cursor = queryCursor(parentName, type);
			adapter = new RegionCursorAdapter(this, cursor);
			// Managed cursors follow the activity lifecycle; onItemClick stops managing a cursor
			// before it closes it.
			startManagingCursor(cursor);
			historyList.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor may already be gone or closed after a drill-down, so it is only closed if
		// still open.
		if (adapter != null && adapter.getCursor() != null
				&& !adapter.getCursor().isClosed()) {
			adapter.getCursor().close();
		}
		if (dataHelper != null) {
			dataHelper.close();
		}
	}

	/**
	 * 根据类型取得页面标题文字
	 */
	private String getTitleForType(int type) {
		// Several types share a title, for example 0, 10 and 25 all use select_region. A type with
		// no case leaves the title null.
		String title = null;
		switch (type) {
		case 0:
		case 25:
			title = getString(R.string.select_region);
			break;
		case 1:
			title = getString(R.string.select_zw);
			break;
		case 2:
			title = getString(R.string.select_hy);
			break;
		case 3:
			title = getString(R.string.select_time);
			break;
		case 4:
			title = getString(R.string.select_jg);
			break;
		case 5:
			title = getString(R.string.select_edu);
			break;
		case 6:
			title = getString(R.string.jobtype_title);
			break;
		case 7:
			title = getString(R.string.jobtime_title);
			break;
		case 8:
			title = getString(R.string.work_exp_csize);
			break;
		case 9:
			title = getString(R.string.work_exp_ctype);
			break;
		case 10:
			title = getString(R.string.select_region);
			break;
		case 11:
			title = getString(R.string.select_zw);
			break;
		case 12:
			title = getString(R.string.work_exp_yearsalary_title);
			break;
		case 13:
			title = getString(R.string.work_exp_yearaward_title);
			break;
		case 14:
			title = getString(R.string.edu_info_zytype);
			break;
		case 15:
			title = getString(R.string.zwlevel_title);
			break;
		case 16:
			title = getString(R.string.marry_title);
			break;
		case 17:
			title = getString(R.string.zzmm_title);
			break;
		case 18:
			title = getString(R.string.mz_title);
			break;
		case 19:
			title = getString(R.string.map_range);
			break;
		case 20:
			title = getString(R.string.workyear_title);
			break;
		case 21:
			title = getString(R.string.select_edu);
			break;
		case 22:
		case 24:
			title = getString(R.string.edu_info_zytype);
		case 23:
			title = getString(R.string.edu_info_zyname);
			break;
		}
		return title;
	}

	/**
	 * 根据查询大类及其父节点的id来查询下一级节点数据。
	 * 
	 * @param id
	 *            父节点id
	 * @param type
	 *            查询数据的大类型
	 * @return 查询结果的Cursor
	 */
	private Cursor queryCursor(String id, int type) {
		// Sends the parent id to a DAO query chosen by type: type 2 queries by level; 0, 1, 10, 11
		// and 22 query children; 21 queries a range; the other listed types query child nodes. Any
		// other type returns null, which is then handed to the adapter.
		Cursor cursor = null;
		switch (type) {
		case 2: // 行业
			cursor = dataHelper.queryByLevel(id, type);
			break;
		case 0: // 地区
		case 1: // 职位
		case 22:
		case 10:
		case 11:
			cursor = dataHelper.queryChildren(id, type);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 23:
		case 24:
		case 25:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			cursor = dataHelper.queryChildNodes(id, type);
			break;
		case 21:
			cursor = dataHelper.queryChildrenInRange(id, type);
			break;
		}
		return cursor;
	}

	/**
	 * 根据查询大类及所选节点的id来查询其下级节点数据。
	 * 
	 * @param id
	 *            所选节点id
	 * @param type
	 *            查询数据的大类型
	 * @return 查询结果的Cursor
	 */
	private Cursor queryChildCursor(String id, int type) {
		// Covers only the drill-down types 0, 1, 2, 10, 11 and 22, the same set onItemClick sends
		// here; any other type gives null.
		Cursor cursor = null;
		switch (type) {
		case 2: // 行业
			cursor = dataHelper.queryChildrenWithLevel(id, type);
			break;
		case 0: // 地区
		case 1: // 职位
			cursor = dataHelper.querySiblingsAndSelf(id, type);
			break;
		case 22:
			cursor = dataHelper.queryByParent(id, type);
			break;
		case 10:
		case 11:
			cursor = dataHelper.querySiblingsExcludingSelf(id, type);
			break;
		}
		return cursor;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent;
		// Branches on the list tag: 0 means the first level is shown, 1 means children are shown.
		switch ((Integer) parent.getTag()) {
		case 0:
			switch (type) {
			case 2: // 行业分类
			case 0: // 地区
			case 1: // 职位
			case 10:
			case 11:
			case 22:
				// The selected id and name are read before the cursor is closed.
				// stopManagingCursor comes first so that the activity does not try to requery a
				// closed cursor.
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				String value = c.getString(c.getColumnIndex("selfId"));
				String name = c.getString(c.getColumnIndex("selfName"));
				stopManagingCursor(c);
				c.close();
				Cursor ichild_c = queryChildCursor(value, type);
				adapter.changeCursor(ichild_c);
				startManagingCursor(ichild_c);
				// If the child query has rows, the list stays open at level 1, scrolled to the
				// top. If it has none, the clicked item is returned. For example, a region with no
				// sub-regions comes back with its selfName as Name and its selfId as Value.
				if (ichild_c.moveToFirst()) {
					historyList.setTag(1);
					historyList.setSelection(0);
				} else {
					// 没下级，直接回调数据
					intent = new Intent();
					intent.putExtra("Name", name);
					intent.putExtra("Value", value);
					this.setResult(RESULT_OK, intent);
					this.finish();
				}
				break;
			default:
				// 其他没下级的，直接回调数据
				c = (Cursor) parent.getItemAtPosition(position);
				value = c.getString(c.getColumnIndex("selfId"));
				name = c.getString(c.getColumnIndex("selfName"));
				c.close();
				intent = new Intent();
				intent.putExtra("Name", name);
				intent.putExtra("Value", value);
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
			break;
		case 1:
			// At level 1 the row always becomes the result; the switch below only adds extras for
			// each type.
			Cursor c = (Cursor) parent.getItemAtPosition(position);
			String value = c.getString(c.getColumnIndex("selfId"));
			String name = c.getString(c.getColumnIndex("selfName"));
			intent = new Intent();
			switch (type) {
			case 1:
				// 职位级别返回
				boolean isT = dataHelper.isTopLevel(value, 1);
				intent.putExtra("Level", isT ? "1" : "2");
				break;
			case 2:
				// 行业级别返回
				String level = c.getString(c.getColumnIndex("level"));
				String pid = c.getString(c.getColumnIndex("parentId"));
				intent.putExtra("Level", level);
				intent.putExtra("Pid", pid);
				break;
			case 22:
				// 取父级名称
				String parentId = c.getString(c.getColumnIndex("parentId"));
				// For type 22, the parent's name is looked up by its id and returned as PName.
				String pname = BasicDataDao.findNameById(parentId, 22);
				intent.putExtra("PName", pname);
				break;
			}
			c.close();
			intent.putExtra("Name", name);
			intent.putExtra("Value", value);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Both branches hand the key to the default handling, so Back closes the screen at
			// either level.
			switch ((Integer) historyList.getTag()) {
			case 0:
				return super.onKeyDown(keyCode, event);
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Returns the search_content string as Name with an empty Value, so the caller gets a
		// result that has no selected id.
		Intent intent = new Intent();
		intent.putExtra("Name", getString(R.string.search_content));
		intent.putExtra("Value", "");
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
}
