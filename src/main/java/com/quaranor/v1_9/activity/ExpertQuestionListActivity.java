/*
 * Lets the user browse experts or expert questions on one screen, switched by a title drop-down
 * between POSITION_LIST_MODE and QUESTION_LIST_MODE. Expert mode first loads categories through
 * CategoryLoader; onResult picks the first one, loadPage asks ExpertListLoader for a page, and
 * select appends each result to items shown in the grid, with further pages requested as the grid
 * scrolls to its end. Question mode shows the pull-down list fed by MultiTypeListLoader, whose
 * "key" parameter carries the search text. Both modes share items, so each search, category change
 * or mode switch clears it first. Item taps open ExpertDetailActivity or QuestionDetailActivity.
 */
package com.quaranor.v1_9.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileFragmentActivity;
import com.image.bitmap.util.ImageCache;
import com.image.bitmap.util.ImageFetcher;
import com.quaranor.adapter.ExpertAdapter;
import com.quaranor.adapter.ExpertQuestionAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.data.ExpertBean;
import com.quaranor.data.ExpertInfo;
import com.quaranor.data.Schedule;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.CategoryLoader;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.paging.ExpertListLoader;
import com.quaranor.paging.MultiTypeListLoader;
import com.quaranor.tabs.SelectionCallback;
import com.quaranor.tabs.TripleIntCallback;
import com.quaranor.view.PullDownView;
import com.quaranor.view.SearchTypePopup;
import com.quaranor.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpertQuestionListActivity extends BasicMobileFragmentActivity implements View.OnClickListener, View.OnKeyListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		SelectionCallback, TripleIntCallback, ResultCallback {
	/**
	 * Assigned only in onResume while in expert mode; loadPage and select read its uid, where null
	 * means logged out.
	 */
	private UserState loginUser;
	CategoryLoader categoryAdapter;
	private ArrayList categories;
	private ExpertListLoader expertDataLoader;
	private View loadingView;
	boolean categoryLoaded;
	private TextView rightTextView;
	private SearchTypePopup dropDownMenu;
	private TextView titleView;
	LoadingDialog loadingDialog;

	private HashMap requestParams;

	PullDownView pullDownView;
	private ListView listView;
	private EditText searchInput;
	private ExpertQuestionAdapter listAdapter;
	private ExpertAdapter gridAdapter;
	private MultiTypeListLoader listLoader;
	/**
	 * One list backs the grid adapter as well as the question adapter and loader; its contents
	 * belong to whichever mode is active.
	 */
	private ArrayList items;
	private ViewStub viewStub;
	private GridView gridView;
	private View gridContainer;
	private ImageFetcher imageFetcher;
	/**
	 * Paging flags: atListEnd is set by onScroll, and scrolling asks for a next page only when it
	 * is true, hasMore from select is true and loadingMore is false.
	 */
	private boolean atListEnd = false;
	private boolean loadingMore = false;
	private boolean hasMore = false;
	/**
	 * Zero-based page passed to ExpertListLoader; reset to 0 on each new search, category or mode
	 * switch.
	 */
	int pageIndex = 0;
	private String categoryId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_question_layout);
		searchInput = (EditText) findViewById(R.id.editInput);
		searchInput.setHint(R.string.please_input_expert_name);
		searchInput.setOnKeyListener(this);
		// 返回
		((Button) findViewById(R.id.go_back)).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setOnClickListener(this);
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.under_the_options, 0);

		items = new ArrayList();
		ImageCache.ImageCacheParams cacheParams;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds of the header80 drawable are decoded, so no bitmap is allocated; its
		// width becomes the size given to ImageFetcher.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.header80, options);
		cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
		// The in-memory part of the image cache is limited to a 0.25 fraction of available memory.
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this, options.outWidth);
		imageFetcher.setLoadingImage(R.drawable.header80);
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		pullDownView = (PullDownView) findViewById(R.id.pullDownView);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		rightTextView = (TextView) findViewById(R.id.header4_rightTxt);
		rightTextView.setOnClickListener(this);
		dropDownMenu = new SearchTypePopup(this, 200);
		dropDownMenu.setListener(this);
		listAdapter = new ExpertQuestionAdapter(this, items);
		listView.setAdapter(listAdapter);
		listLoader = new MultiTypeListLoader(pullDownView, listAdapter, this, items, 13);
		requestParams = new HashMap();
		// The question loader starts with an empty search key, which onKey later replaces with the
		// typed text.
		requestParams.put("key", "");
		listLoader.setParams(requestParams);
		if (categoryAdapter == null) {
			categories = new ArrayList();
			categoryAdapter = new CategoryLoader(this, categories, this);
		}
		expertDataLoader = new ExpertListLoader(this);
		if (gridContainer == null) {
			viewStub = (ViewStub) findViewById(R.id.viewStub);
			gridContainer = viewStub.inflate();
		}
		loadingDialog = new LoadingDialog(this);
		loadingView = findViewById(R.id.dataloading);
		gridView = (GridView) gridContainer.findViewById(R.id.grideView);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		gridView.setFocusable(true);
		titleView.setText(R.string.expert_list);
		// The screen opens in expert mode, so the question list stays hidden until onEvent
		// switches modes.
		pullDownView.setVisibility(View.GONE);
		bindGridAdapter();
		// Starts the category request; its outcome arrives in onResult, which triggers the first
		// expert page.
		categoryAdapter.load();
	}

	/**
	 * type indexes both errorStrings and the drawable level: 0 shows net_error, 1 shows
	 * none_error. Only in expert mode does the error panel get a tap listener.
	 */
	private void showLoadError(int type) {
		LinearLayout idsLinearLayout = (LinearLayout) loadingView.findViewById(R.id.loading_ids);
		idsLinearLayout.setVisibility(View.INVISIBLE);
		LinearLayout linearLayout = (LinearLayout) loadingView.findViewById(R.id.loading_expression);
		linearLayout.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) linearLayout.findViewById(R.id.loading_express_img);
		imageView.getDrawable().setLevel(type);
		TextView textView = (TextView) linearLayout.findViewById(R.id.loading_express_msg);
		textView.setText(errorStrings[type]);
		switch (mode) {
		case POSITION_LIST_MODE:
			linearLayout.setOnClickListener(new ExpertQuestionTabListener(this, idsLinearLayout, linearLayout));
			break;
		case QUESTION_LIST_MODE:
			break;
		default:
			break;
		}
	}

	private int[] errorStrings = new int[] { R.string.net_error, R.string.none_error };

	@Override
	protected void onResume() {
		// Each return to the screen in expert mode resumes image work and redraws the grid with
		// the uid current at that moment.
		if (mode == POSITION_LIST_MODE) {
			imageFetcher.setExitTasksEarly(false);
			loginUser = ((EGApplication) this.getApplication()).mNetworkHelper;
			gridAdapter.setUserId(loginUser.getUid());
			gridAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mode == POSITION_LIST_MODE) {
			// While paused, pending image tasks stop early and the cache is flushed; onResume
			// clears the early-exit flag again.
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.flushCache();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mode == POSITION_LIST_MODE) {
			imageFetcher.closeCache();
		}
		super.onDestroy();
	}

	private void bindGridAdapter() {
		gridAdapter = new ExpertAdapter(this, items, imageFetcher);
		gridView.setAdapter(gridAdapter);
	}

	private void refreshList() {
		listLoader.reload();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.activity_title:
			dropDownMenu.showAsDropDown(titleView, 0, 10);
			break;
		case R.id.header4_rightTxt:
			Intent intent = new Intent(this, TradeChoseActivity.class);
			// Sends the loaded categories to the chooser; the pick comes back through
			// onActivityResult under TRADE_CHOSE_CODE.
			intent.putExtra("list", categories);
			startActivityForResult(intent, TRADE_CHOSE_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The end counts as reached when the last visible row is at or past the second-to-last
		// item: first 10, 8 visible and 19 total give 18 >= 18, so true.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			atListEnd = true;
		} else {
			atListEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses during a fling and resumes in any other state; a next page is
		// considered only when scrolling goes idle.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageFetcher.setPauseWork(true);
		} else {
			imageFetcher.setPauseWork(false);
			if (atListEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadingMore && hasMore) {
				pageIndex++;
				loadPage(pageIndex);
			}
		}
	}

	private String searchKeyword = "";

	final void loadPage(int pageIndex) {
		// Logged-out users send an empty uid and category and the category picker is hidden;
		// logged-in users send their uid and the current categoryId, with the picker shown.
		if (loginUser.getUid() == null) {
			expertDataLoader.loadExperts("", "", pageIndex, searchKeyword, this);
			rightTextView.setEnabled(false);
			rightTextView.setVisibility(View.GONE);
		} else {
			rightTextView.setEnabled(true);
			rightTextView.setVisibility(View.VISIBLE);
			expertDataLoader.loadExperts(loginUser.getUid(), categoryId, pageIndex, searchKeyword, this);
		}
	}

	boolean dataLoaded = false;
	private int mode = POSITION_LIST_MODE;
	private boolean responded = false;

	@Override
	public void select(int loadingState, boolean hasMore, Object obj) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		responded = true;
		switch (loadingState) {
		case 0:
			loadingView.setVisibility(View.VISIBLE);
			dataLoaded = false;
			items.clear();
			gridAdapter.notifyDataSetChanged();
			showLoadError(0);
			break;
		case 2:
			loadingView.setVisibility(View.VISIBLE);
			dataLoaded = false;
			items.clear();
			gridAdapter.notifyDataSetChanged();
			showLoadError(1);
			break;
		case 4:
			if (loginUser.getUid() != null) {
				rightTextView.setVisibility(View.VISIBLE);
				rightTextView.setEnabled(true);
				rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.under_the_options, 0);
			}
			loadingView.setVisibility(View.GONE);
			dataLoaded = true;
			this.hasMore = hasMore;
			// Results are appended, not replaced, so any caller that starts over must clear items
			// first, as onActivityResult, onEvent and onKey do.
			items.addAll((ArrayList) obj);
			gridAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results are ignored; the base handler runs either way.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case TRADE_CHOSE_CODE:
				// The chosen category replaces the current one, and the grid restarts from page 0
				// with an empty list.
				ExpertBean showCategoryBean = (ExpertBean) data.getSerializableExtra("expertCatoryBean");
				rightTextView.setText(showCategoryBean.getName());
				categoryId = showCategoryBean.getId();
				pageIndex = 0;
				categoryLoaded = true;
				items.clear();
				loadPage(pageIndex);
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private final static int TRADE_CHOSE_CODE = 2;
	private final static int POSITION_LIST_MODE = 0;
	private final static int QUESTION_LIST_MODE = 1;

	@Override
	public void onResult(boolean success, Object obj) {
		if (success) {
			loadingView.setVisibility(View.GONE);
			// Replaces the empty list built in onCreate; the first entry becomes the default
			// category, shown in the right text and passed to the grid adapter, so the list must
			// not be empty.
			categories = (ArrayList) obj;
			ExpertBean categoryBean = (ExpertBean) categories.get(0);
			categoryId = categoryBean.getId();
			gridAdapter.setCategoryId(categoryId);
			rightTextView.setText(categoryBean.getName());
			loadPage(pageIndex);
			categoryLoaded = true;
		} else {
			categoryLoaded = false;
			showLoadError(0);
		}
	}

	@Override
	public void onEvent(int mode, int orginalMode, Object data) {
		// The popup is dismissed even when the chosen mode equals the current one, in which case
		// nothing else changes.
		dropDownMenu.dismiss();
		if (mode == orginalMode) {
			return;
		}
		this.mode = mode;
		switch (mode) {
		case POSITION_LIST_MODE:
			// Back in expert mode the shared list is emptied and page 0 is requested again.
			items.clear();
			pullDownView.setVisibility(View.GONE);
			pageIndex = 0;
			loadPage(pageIndex);
			searchInput.setHint(R.string.please_input_expert_name);
			titleView.setText(R.string.expert_list);
			break;
		case QUESTION_LIST_MODE:
			// Question mode hides the category picker and has the list loader reload from its
			// stored parameters.
			pullDownView.clearFooterView();
			pullDownView.setVisibility(View.VISIBLE);
			items.clear();
			rightTextView.setVisibility(View.GONE);
			titleView.setText(R.string.question_list);
			listAdapter.notifyDataSetChanged();
			searchInput.setHint(R.string.please_input_question);
			refreshList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (mode) {
		case POSITION_LIST_MODE:
			// In expert mode the grid position indexes items directly; in question mode position 1
			// opens items.get(0).
			ExpertInfo expertBean = (ExpertInfo) items.get(position);
			Intent intent = new Intent(this, ExpertDetailActivity.class);
			intent.putExtra("expertBean", expertBean);
			intent.putExtra("catory_id", categoryId);
			startActivity(intent);
			break;
		case QUESTION_LIST_MODE:
			Intent questionDetailIntent = new Intent(this, QuestionDetailActivity.class);
			Schedule schedule = (Schedule) items.get(position - 1);
			questionDetailIntent.putExtra("bean", schedule);
			this.startActivity(questionDetailIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		int action = event.getAction();
		switch (action) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is reported as handled only once some loader response has reached select;
				// the base handler has already run at the top of the method.
				return responded;
			default:
				return super.onKeyDown(keyCode, event);
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				// 点击搜索
				items.clear();
				switch (mode) {
				case POSITION_LIST_MODE:
					loadingDialog.setMessage(R.string.loading_search_expert);
					loadingDialog.show();
					searchKeyword = searchInput.getText().toString().trim();
					pageIndex = 0;
					loadPage(pageIndex);
					// The keyword is cleared right after the request, so pages later loaded by
					// scrolling or a category change go out with an empty keyword.
					searchKeyword = "";
					break;
				case QUESTION_LIST_MODE:
					pullDownView.getRefreshView().setVisibility(View.INVISIBLE);
					pullDownView.getFooterView().setVisibility(View.INVISIBLE);
					loadingDialog.setMessage(R.string.loading_search_activity);
					loadingDialog.show();
					searchKeyword = searchInput.getText().toString().trim();
					// The search text stays in the shared request parameters under "key", so later
					// question-mode reloads keep using it.
					requestParams.put("key", searchKeyword);
					listLoader.setLoadListener(new ExpertQuestionListCallback(this));
					listLoader.setParams(requestParams);
					listLoader.executeRequest();
					break;
				default:
					break;
				}
				// Returning false leaves the key event unconsumed, so other handlers still receive
				// it.
				return false;
			}
			break;
		}
		return false;
	}

}
