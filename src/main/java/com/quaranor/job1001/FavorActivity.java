/*
 * Lists the current user's saved favorites, refreshed from FavorDao on each onResume by the user
 * id stored in preferences. The adapter wraps favorList itself, so every change clears or refills
 * that list in place and then calls notifyDataSetChanged. A non-selectable header sits at list
 * position 0 and holds the empty-state view when there are no favorites. Removing favorites,
 * whether all at once from the options menu or one at a time from the context menu, first deletes
 * the calendar events linked to them through CalendarEventHelper, then removes the database rows.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.GraduateListAdapter;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.calendar.CalendarEventHelper;
import com.quaranor.data.Profile;
import com.quaranor.database.FavorDao;

import java.util.ArrayList;

/**
 * 收藏夹Activity.
 * 
 */
public class FavorActivity extends BasicMobileActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	 //公用区
	     /** 收藏列表类型. */
	     private int  listType  ;
		
	 //公用区
	     private FavorDao favorDao;
	     
	 //控制区    
	     private LinearLayout headerLayout;
	     private View emptyView;
	     private View actionLayout;
	     
	     
	 //业务逻辑区     
		 private GraduateListAdapter favorAdapter;
		 private ArrayList favorList;
         private CalendarEventHelper calendarHelper;
		
         
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_activity);

		// 设置标题
		TextView title = (TextView) findViewById(R.id.activity_title);
		title.setText(R.string.my_forvor);
		
		// 返回键
		Button backbtn = (Button) findViewById(R.id.go_back);
		backbtn.setOnClickListener(new FavorFinishListener(this));
		// The value is -1 when the extra is absent; only a value of 3 shows the entry area at
		// start.
		listType = getIntent().getIntExtra("type", -1);
		
		// 初始化
		ListView historyList = (ListView) this
				.findViewById(R.id.history_list);
		historyList.setOnItemClickListener(this);
		// 空的header
		headerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.empty_header, null);
		// The header is added as not selectable and takes list position 0, which is why the
		// context menu handler subtracts 1.
		historyList.addHeaderView(headerLayout, null, false);
		
		calendarHelper = new CalendarEventHelper(this);
	    // The DAO shares the same calendar helper the activity uses for deletions. It is closed in
	    // onDestroy.
	    favorDao = new FavorDao(this, calendarHelper);
	    
		favorList = new ArrayList();
		favorAdapter = new GraduateListAdapter( this, favorList, 3 );
		historyList.setAdapter(favorAdapter);
		registerForContextMenu(historyList);
		
		// 初始化入口区域
		actionLayout = findViewById(R.id.myofavor_action_layout);
		//type为3时显示入口区域
		if (3 == listType){
			actionLayout.setVisibility(View.VISIBLE);
		}
		
		
		TextView cg = (TextView) actionLayout.findViewById(R.id.go_xjh);
		cg.setOnClickListener(this);
		TextView zg = (TextView) actionLayout.findViewById(R.id.go_zph);
		zg.setOnClickListener(this);	
	}
	
    @Override
	public  void onResume() {
		super.onResume();
		// Without a saved user id the default is passed unchanged to the query.
		String userId = PrefUtil.getString(this, "save_userid", "");
		ArrayList temp = favorDao.getFavorList(userId);
		
		// Both branches clear the header first, so repeated resumes never stack the empty view.
		if (temp != null && !temp.isEmpty()) {
			// 清除空的提示
			headerLayout.removeAllViews();
			favorList.clear();
			favorList.addAll(temp);
			favorAdapter.notifyDataSetChanged();
			
		} else {
			// 还原空的提示
			headerLayout.removeAllViews();
			headerLayout.addView(createEmptyView(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			// If the list is already empty there is nothing to clear or redraw.
			if (null == favorList || favorList.isEmpty())
				return;
			favorList.clear();
			favorAdapter.notifyDataSetChanged();
			
		}
	}
	
	private View createEmptyView() {
		// The empty view is inflated once and cached. Level 3 selects that level of the image
		// drawable.
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(
					R.layout.pulldownview_header, null);
			ImageView image = (ImageView) emptyView
					.findViewById(R.id.loading_express_img);
			Drawable drawableAdvice = image.getDrawable();
			drawableAdvice.setLevel(3);
			TextView errorText = (TextView) emptyView
					.findViewById(R.id.loading_express_msg);
			errorText.setText(R.string.favor_none_error);		
		}		
		return emptyView;
	}

	public void onClick(View view) {
		// go_xjh opens graduateType 0 and go_zph opens type 1. Any other id starts the activity
		// with no extra, and GraduateActivity then defaults to 0.
		Intent intent = new Intent(this, GraduateActivity.class);
		switch (view.getId()) {
			case R.id.go_xjh:
				intent.putExtra("graduateType", 0);
				break;
			case R.id.go_zph:
				intent.putExtra("graduateType", 1);
				break;
		}
		startActivity(intent);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 查看收藏夹内容
		Profile item;
		// getItemAtPosition on the parent already accounts for the header, so no offset is applied
		// here.
		item = (Profile) parent.getItemAtPosition(position);
		
		Intent intent = new Intent();
		intent.setClass(this, GraduateDetailActivity.class);
		intent.putExtra("detailInfo", item);
		startActivity(intent);
	}
	
	/**
	 * 添加清空收藏夹菜单.
	 * 
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are added each time the menu is prepared and removed by group in
		// onOptionsMenuClosed, so they do not pile up. Id 0 clears the favorites and id 2 opens
		// history.
		menu.add(0, 0, 0, R.string.clear_favor).setIcon(
				R.drawable.menu_icon_history_clear);
		menu.add(0, 2, 0, R.string.near_history).setIcon(R.drawable.history_icon_selector);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * 菜单关闭时移除菜单项.
	 * 
	 */
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		menu.removeGroup(0);
		super.onOptionsMenuClosed(menu);
	}
	
	/**
	 * 清空收藏列表.
	 * 
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		String userid;
		switch (item.getItemId()) {
		case 2:
			startActivity(new Intent(this, HistoryActivity.class));
			break;
		case 0:
			// With nothing saved, only a toast is shown and nothing is deleted.
			if (null == favorList || favorList.isEmpty()) {
				ToastUtil.show(this, R.string.none_favor);
				return super.onMenuItemSelected(featureId, item);
			}
			// 删除收藏夹的内容
			userid = PrefUtil.getString(this, "save_userid", "");
			
			// Each stored event id is parsed; a value such as "abc" becomes -1 and is skipped. The
			// cursor is closed whether or not it had rows.
			Cursor cursor = favorDao.queryEventIds( userid );
			if (cursor.moveToFirst()) {
				
				String eventIdStr;
				int eventId;			 
				final int pos = cursor.getColumnIndex("eventId");
				do {
					eventIdStr = cursor.getString( pos );
					eventId = NumberParser.parseIntOrDefault(eventIdStr, -1);
					
					if (eventId != -1) {
						calendarHelper.deleteEvent(eventId);
					}
				 
				} while (cursor.moveToNext());
			}
			 
			cursor.close();
			 
			// Rows are removed only after their event ids have been read and deleted from the
			// calendar.
			favorDao.removeAllFavors( userid );
			actionLayout.setVisibility(View.VISIBLE);
			headerLayout.addView(createEmptyView(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			 
			favorList.clear();
			favorAdapter.notifyDataSetChanged();
	
			break;
			
		}
		return super.onMenuItemSelected(featureId, item);
	}
	@Override
	protected void onDestroy() {
		if (favorDao != null) {
			favorDao.close();
		}
		super.onDestroy();
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderIcon(null);
		menu.setHeaderTitle(R.string.favor_menu);
		menu.add(0, 1, 0, R.string.favor_del_menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position counts the header row, so position 1 is favorList index 0.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			
		String userid = PrefUtil.getString(this, "save_userid", "");
		
		boolean result;
		switch (item.getItemId())
		{
		  case 1:
		  final int pos = info.position;
		  Profile  selected = (Profile) favorList
					.get(pos - 1);
		  favorList.remove(pos - 1);
		  
		  // 删除对应的日历事件
		  String eventIdStr = favorDao.getEventId( userid, selected.getName());
		  if (!StringUtil.isBlank(eventIdStr)) {
			  int eventId = NumberParser.parseIntOrDefault(eventIdStr, -1);
			  if (eventId != -1) {
				  calendarHelper.deleteEvent(eventId);
			  }
		  }
		  favorDao.removeFavor(userid, selected.getName());
		  favorAdapter.notifyDataSetChanged();
		  // When the last item goes, the empty state is shown and the event is consumed. Otherwise
		  // control falls into default and returns the superclass result.
		  if (favorList.isEmpty()) {
			actionLayout.setVisibility(View.VISIBLE);
			headerLayout.addView(createEmptyView(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			result = true;
			break;
		  }
		  // 列表不为空时交由父类处理
		  default:
		  result = super.onContextItemSelected(item);
		  break;	
		}
		
		return result;
	}	
}
