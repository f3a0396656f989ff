/*
 * Vertical LinearLayout that stacks a pull-to-refresh bar above a ListView and manages a load-more
 * footer under the list rows. The bar is child 0 and the list child 1. Both move together, and
 * currentOffset keeps the bar's top so onLayout restores it. Drags reach moveContent through the
 * GestureDetector in dispatchTouchEvent. Releases and the public finish calls start ScrollRunner,
 * which feeds moveContent one frame at a time until targetOffset. State links these paths, and the
 * PagerLifecycle listener is called with onHide, onShow and onReset.
 */
package com.quaranor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.tabs.PagerLifecycle;

import java.text.SimpleDateFormat;

public class PullDownView extends LinearLayout implements Animation.AnimationListener, AbsListView.OnScrollListener {

	private int lastTop;
	/**
	 * Bar top within this view: -updateBarHeight is hidden and 0 is fully shown; onLayout places
	 * both children from it.
	 */
	private int currentOffset;
	/**
	 * Where a ScrollRunner move stops; moveContent clamps each step so it lands on this value
	 * exactly.
	 */
	private int targetOffset;
	private GestureDetector gestureDetector;
	private ScrollRunner scrollRunner;
	private View refreshView;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	/**
	 * Static, so all instances share it; each constructor reloads it from resources.
	 */
	public static int updateBarHeight = 0;
	public static int refreshPosition = 0;
	private boolean hasMoreData;
	private String updateTime;
	private ImageView arrowImage;
	private ProgressBar refreshProgress;
	private TextView titleText;
	private ListView listView;
	private LinearLayout headerContainer;
	private LinearLayout headerContent;
	private LinearLayout additionalContainer;
	private LinearLayout footerContainer;
	private LinearLayout footerView;
	private LinearLayout footerExtraContainer;
	private ProgressBar footerProgress;
	private TextView footerText;
	private State state;
	private PagerLifecycle refreshListener;
	/**
	 * When true, refreshFooterState leaves footerContainer's children as they are.
	 */
	private boolean flag = false;
	private boolean autoLoading;
	private SimpleDateFormat dateFormat;

	/**
	 * CLOSE is the start state. A release past the bar gives SCROLL_TO_REFRESH, which becomes
	 * REFRESHING when the scroll reaches refreshPosition. finishRefresh and resetRefreshBar give
	 * SCROLL_TO_CLOSE, which ScrollRunner turns into CLOSE when its scroll ends. INIT marks the
	 * auto-loading scroll and MORE a running load-more.
	 */
	public enum State {
		REFRESHING, SCROLL_TO_REFRESH, SCROLL_TO_CLOSE, INIT, MORE, CLOSE,
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
		initRefreshBar(context);
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return this.flag;
	}

	public PullDownView(Context context) {
		super(context);
		initDefaults();
		initRefreshBar(context);
	}

	private void initDefaults() {
		updateBarHeight = getResources().getDimensionPixelSize(R.dimen.updatebar_height);

		setDrawingCacheEnabled(false);
		setBackgroundDrawable(null);
		setClipChildren(false);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		gestureDetector = new GestureDetector(getContext(), new GestureListener());
		gestureDetector.setIsLongpressEnabled(true);
		scrollRunner = new ScrollRunner(getContext());

		state = State.CLOSE;
		currentOffset = -updateBarHeight;
		lastTop = -updateBarHeight;

		dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		autoLoading = true;

	}

	private void initRefreshBar(Context ctx) {
		rotateUpAnimation = AnimationUtils.loadAnimation(ctx, R.anim.rotate_up);
		rotateUpAnimation.setAnimationListener(this);
		rotateDownAnimation = AnimationUtils.loadAnimation(ctx, R.anim.rotate_down);
		rotateDownAnimation.setAnimationListener(this);

		// Added in the constructor, so it is child 0 ahead of the XML children; onLayout,
		// moveContent and the touch code rely on that index.
		refreshView = LayoutInflater.from(ctx).inflate(R.layout.refresh_bar, null);
		addView(refreshView);

		arrowImage = (ImageView) (refreshView.findViewById(R.id.refreshimg));
		refreshProgress = (ProgressBar) ((refreshView.findViewById(R.id.refreshbar)));
		titleText = (TextView) this.findViewById(R.id.tv_title);
	}

	public View getRefreshView() {
		return refreshView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The first child declared in XML must be a ListView, which is now at index 1.
		listView = (ListView) getChildAt(1);

		LayoutInflater mInflater = LayoutInflater.from(getContext());
		footerContainer = (LinearLayout) mInflater.inflate(R.layout.pulldownview_header_layout, null);

		headerContainer = (LinearLayout) mInflater.inflate(R.layout.pulldownview_header_layout, null);
		additionalContainer = (LinearLayout) headerContainer.findViewById(R.id.pulldownview_header_childone);
		headerContent = (LinearLayout) headerContainer.findViewById(R.id.pulldownview_header_childtwo);
		footerExtraContainer = (LinearLayout) (footerContainer.findViewById(R.id.pulldownview_header_childtwo));
		listView.addFooterView(footerContainer, null, false);
		listView.addHeaderView(headerContainer, null, false);
		listView.setOnScrollListener(this);

		footerView = (LinearLayout) mInflater.inflate(R.layout.ref2, null);
		footerText = (TextView) footerView.findViewById(R.id.ref);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.refbar);

		footerView.setOnClickListener(new PullDownClickListener(this));

	}

	public void clearLoadMoreView() {
		footerView.removeAllViews();
	}

	public LinearLayout getFooterView() {
		return footerView;
	}

	public void setAutoLoading(boolean loading) {
		autoLoading = loading;
	}

	public void clearHeaderView() {
		headerContent.removeAllViews();
	}

	public void clearFooterView() {
		footerContainer.removeAllViews();
	}

	public void setAdditionalView(View v) {
		additionalContainer.addView(v);
	}

	public void setHeaderView(View v) {
		// headerContainer needs at least two direct children from its layout, or an
		// IllegalStateException is thrown.
		if (headerContainer.getChildCount() < 2) {
			throw new IllegalStateException("headView childview count must have at less two child");
		}
		headerContent.removeAllViews();
		headerContent.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void setFooterView(View v) {
		footerContainer.removeAllViews();
		footerContainer.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int top = currentOffset;

		int left = 0;
		int right = this.getMeasuredWidth();
		getChildAt(0).layout(left, top, right, top + updateBarHeight);

		// Example with an 80 px bar and height 600: offset -80 gives bar -80..0 and list 0..600,
		// while offset 0 gives bar 0..80 and list 80..680.
		int listBottom = top + this.getMeasuredHeight() + updateBarHeight;
		top += updateBarHeight;

		int listRight = right;
		int listLeft = left;
		listView.layout(listLeft, top, listRight, listBottom);
	}

	private boolean atBottom;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer rows count in totalItemCount; e.g. first 10, 8 visible and total 19
		// gives 18 >= 18, so the list counts as at the bottom.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (atBottom && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && !loadingMore
				&& hasMoreData) {
			startLoadMore();
		}
	}

	/**
	 * Set by startLoadMore and cleared by onLoadFinished, so no second load starts before the
	 * caller reports back.
	 */
	boolean loadingMore;

	/**
	 * A positive distance moves bar and list up toward hiding the bar, and a negative one pulls
	 * them down; fromComputeScroll selects the clamped ScrollRunner path.
	 */
	private boolean moveContent(float distance, boolean fromComputeScroll) {
		if (distance == 0) {
			return true;
		}

		// The bar is already fully hidden: distance becomes updateBarHeight + top, which is 0, so
		// nothing moves and state turns CLOSE.
		if (distance > 0 && getChildAt(0).getTop() == -updateBarHeight) {// 往上滑动并且已经达到最顶端 ->用distance进行校正
			currentOffset = -updateBarHeight;
			distance = updateBarHeight + getChildAt(0).getTop();
			getChildAt(0).offsetTopAndBottom((int) -distance);
			getChildAt(1).offsetTopAndBottom((int) -distance);

			state = State.CLOSE;
		} else {
			if (fromComputeScroll) {// 如果是上一次ScrollRunner滚动过来的
					if( distance > 0 ){//往上滚动
						// Clamp at targetOffset, e.g. top 20, step 30, target 0: 20 - 30 <= 0, so
						// the step becomes 20 and the top lands on 0.
						if (getChildAt(0).getTop() - distance <= targetOffset) {
							distance = getChildAt(0).getTop() - targetOffset;
						}
						getChildAt(0).offsetTopAndBottom((int) -distance);
						getChildAt(1).offsetTopAndBottom((int) -distance);
						currentOffset = getChildAt(0).getTop();

						// Since the clamp lands exactly on the target, reaching 0 under
						// SCROLL_TO_REFRESH is what starts the refresh.
						if (currentOffset == 0 && targetOffset == refreshPosition && state == State.SCROLL_TO_REFRESH) {// 刷新,因为handleTouchRelease执行的是
							// ScrollToRefresh,所以将state设置为SCROLL_TO_REFRESH
							startRefreshing();
						}
	
						updateArrow();
						invalidate();
						
					}else{// 往下滚动
						if (getChildAt(0).getTop() - distance >= targetOffset) {
							distance = getChildAt(0).getTop() - targetOffset;
						}
						getChildAt(0).offsetTopAndBottom((int) -distance);
						getChildAt(1).offsetTopAndBottom((int) -distance);
						currentOffset = getChildAt(0).getTop();
						
						// Only scrollToLoading sets INIT, so this reports that the automatic load
						// has the bar fully shown.
						if (currentOffset == 0 && targetOffset == refreshPosition && state == State.INIT) {
							if (refreshListener != null) {
				                refreshListener.onShow();
			                }
						}

						invalidate();
					}
			} else {// 不是上一次滚动过来的
				getChildAt(0).offsetTopAndBottom((int) -distance);
				getChildAt(1).offsetTopAndBottom((int) -distance);

				currentOffset = getChildAt(0).getTop();

				// 手指下移
				if (distance < 0 && getChildAt(0).getTop() <= 0) {
					if ((getChildAt(0).getTop() - distance) >= 0) {
						float offset = getChildAt(0).getTop() - distance;
					}
				}

				updateArrow();
				invalidate();
			}
		}

		return true;
	}

	private void startRefreshing() {
		state = State.REFRESHING;
		titleText.setText(formatTitle(R.string.refreshing, R.string.update_time));// 更新刷新提示语
		refreshProgress.setVisibility(VISIBLE);
		arrowImage.setVisibility(INVISIBLE);

		if (refreshListener != null) {
			refreshListener.onHide();
		}
	}

	/**
	 * SCROLL_TO_CLOSE lets ScrollRunner set CLOSE once the scroll ends; the footer is refreshed
	 * first so it reflects the current hasMore.
	 */
	public void finishRefresh() {
		updateTime = dateFormat.format(System.currentTimeMillis());
		state = State.SCROLL_TO_CLOSE;// 滚动到隐藏

		arrowImage.setImageResource(R.drawable.arrow_down);
		refreshProgress.setVisibility(INVISIBLE);
		
		//update the ui : more view or no more view
		refreshFooterState();

		scrollToClose();
	}
	
	public void resetRefreshBar() {
		state = State.SCROLL_TO_CLOSE;// 滚动到隐藏
		arrowImage.setImageResource(R.drawable.arrow_down);
		refreshProgress.setVisibility(INVISIBLE);
		scrollToClose();
	}

	/**
	 * The footer row stays disabled until onLoadFinished, so it cannot start another load in the
	 * meantime.
	 */
	final void startLoadMore() {
		loadingMore = true;
		footerView.setEnabled(false);
		state = State.MORE;
		footerText.setText(R.string.loading_msg);
		footerProgress.setVisibility(VISIBLE);
		if (refreshListener != null) {
			refreshListener.onReset();
		}
	}
	
	/**
	 * With autoLoading the bar scrolls in under INIT, when touches go straight to the children.
	 * Otherwise footerView is added, which needs it to have no parent yet.
	 */
	public void beginLoading() {
		titleText.setText(R.string.loading_msg);
		refreshProgress.setVisibility(VISIBLE);
		arrowImage.setVisibility(INVISIBLE);

		// 如果自动加载，就直接滑动到加载位置
		if (autoLoading) {
			scrollToLoading();
		} else {
			footerContainer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			if (refreshListener != null) {
				refreshListener.onShow();
			}
		}
	}

	public void endLoading() {
		state = State.CLOSE;
		updateTime = dateFormat.format(System.currentTimeMillis());
		titleText.setText(formatTitle(R.string.refreshing, R.string.update_time));

		refreshFooterState();
		// 如果自动加载，就直接滑动到隐藏位置
		if (autoLoading) {
			scrollToClose();
		}
	}

	public void onLoadFinished(int noResult) {
		loadingMore = false;
		footerView.setEnabled(true);
		state = State.CLOSE;
		// Only the value 4 keeps the loading text and spinner; any other value shows loading_error
		// and hides the spinner.
		switch (noResult) {
			case 4:
				footerText.setText(R.string.loading_msg);
				footerProgress.setVisibility(VISIBLE);
				break;
			default:
				footerText.setText(R.string.loading_error);
				footerProgress.setVisibility(INVISIBLE);
				break;
		}
		refreshFooterState();
	}

	public void refreshFooterState() {
		if (!flag) {
			footerContainer.removeAllViews();
		}
		// Only header and footer rows means no data, e.g. getCount 2 with one of each.
		if (listView.getCount() == listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {// 没有数据
			listView.setFooterDividersEnabled(false);
		} else if (hasMore()) {// 可以加载更多
			listView.setFooterDividersEnabled(true);
			if (!flag) {
				footerContainer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
			}
		} else {// 没有更多，也不显示footerView
			listView.setFooterDividersEnabled(false);
		}
	}

	public boolean isHeaderEmpty() {
		return headerContainer.getChildCount() == 0;
	}

	public boolean hasMore() {
		return hasMoreData;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMoreData = hasMore;
	}

	public void setmDate(String mDate) {
		this.updateTime = mDate;
	}

	private void updateArrow() {
		if (state != State.REFRESHING) {
			arrowImage.setVisibility(VISIBLE);
			refreshProgress.setVisibility(INVISIBLE);

			if (getChildAt(0).getTop() < 0) {
				titleText.setText(formatTitle(R.string.drop_dowm, R.string.update_time));// "下拉刷新"

				// Rotate-up starts only when the top drops below 0 from at or above 0, e.g.
				// lastTop 2 and top -4.
				if (lastTop >= 0) {// 对应手指下滑动的情况
					arrowImage.startAnimation(rotateUpAnimation);
				}

			} else {
				titleText.setText(formatTitle(R.string.release_update, R.string.update_time));// 释放更新

				if (lastTop <= 0) {// 对应手指上移的情况
					arrowImage.startAnimation(rotateDownAnimation);
				}
			}
		}

		lastTop = getChildAt(0).getTop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch restarts the close scroll, but state stays REFRESHING, so this repeats on each
		// event until finishRefresh or resetRefreshBar.
		if (state == State.REFRESHING) {
			scrollToClose();
			return super.dispatchTouchEvent(ev);
		} else if (state == State.INIT) {
			return super.dispatchTouchEvent(ev);
		}

		boolean consumed = gestureDetector.onTouchEvent(ev);

		switch (ev.getAction()) {
			// A release inside the list with the bar hidden goes to the list as a normal UP; any
			// other release is consumed here.
			case MotionEvent.ACTION_UP:
				// 松手位置在listView内且刷新栏已隐藏时，事件交给listView；否则处理回弹或刷新
				if (getChildAt(1).getTop() <= ev.getY() && ev.getY() <= getChildAt(1).getBottom()
						&& getChildAt(0).getTop() == -updateBarHeight) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return super.dispatchTouchEvent(ev);
				}
				getParent().requestDisallowInterceptTouchEvent(false);
				return handleTouchRelease();
			case MotionEvent.ACTION_MOVE:
				float offset = 0 - ev.getY();
				// 刷新栏已拉出时，禁止父控件拦截并取消本次事件
				if (consumed && getChildAt(1).getTop() > 0 && offset < 0) {
					// This drag moved content while the list is pushed down, so the parent may not
					// intercept and the list gets CANCEL in place of MOVE.
					getParent().requestDisallowInterceptTouchEvent(true);
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean handleTouchRelease() {
		// Example with an 80 px bar: top 10 snaps up to 0 and refreshes, and top -30 scrolls up
		// and hides.
		if (getChildAt(0).getTop() > 0) {
			scrollToRefresh();
		} else {
			scrollToClose();
		}
		invalidate();
		return true;
	}

	private void scrollToLoading() {
		state = State.INIT;//这里标记初始化状态
		targetOffset = refreshPosition;
		// A positive dy gives negative ScrollRunner deltas, so the bar is pulled down, e.g. from
		// -80 to 0.
		scrollRunner.startScroll(updateBarHeight, 300);
	}

	public void scrollToClose() {// 上拉弹回效果
		targetOffset = -updateBarHeight;
		scrollRunner.startScroll(0 - updateBarHeight, 300);
	}

	private void scrollToRefresh() {
		state = State.SCROLL_TO_REFRESH;// 滚动到刷新
		targetOffset = refreshPosition;
		// dy is minus the top, e.g. top 25 gives -25, so the bar ends at 0.
		scrollRunner.startScroll(0 - getChildAt(0).getTop(), 300);
	}

	private String formatTitle(int titleId, int date) {
		StringBuilder sb = new StringBuilder();
		sb.append(getContext().getString(titleId)).append("\n").append(getContext().getString(date)).append(":")
				.append(updateTime);
		return sb.toString();
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// arrow_down while the bar top is negative, arrow_up while it is positive, and at exactly
		// 0 arrow_up only if lastTop was lower.
		int top = getChildAt(0).getTop();
		if (top < 0) {
			arrowImage.setImageResource(R.drawable.arrow_down);
		} else if (top > 0) {
			arrowImage.setImageResource(R.drawable.arrow_up);
		} else {
			if (lastTop < top) {
				arrowImage.setImageResource(R.drawable.arrow_up);
			} else {
				arrowImage.setImageResource(R.drawable.arrow_down);
			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	public void setRefreshListioner(PagerLifecycle listener) {
		this.refreshListener = listener;
	}

	class ScrollRunner implements Runnable {
		private Scroller scroller;
		private int lastScrollY;

		public ScrollRunner(Context context) {
			scroller = new Scroller(context);
		}

		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int scrollY = scroller.getCurrY();
			// Previous minus current Y, e.g. 0 then -12 gives 12, which is an upward move of 12
			// px.
			int delta = lastScrollY - scrollY;

			if (more) {
				moveContent(delta, true);
				lastScrollY = scrollY;
				post(this);// 继续下一帧滚动
			} else {
				removeCallbacks(this);
				if (state == State.SCROLL_TO_CLOSE) {
					state = State.CLOSE;
				}
			}
		}

		public void startScroll(int dy, int duration) {
			// A zero distance becomes a one-pixel upward scroll, so a run still happens.
			if (dy == 0) {
				dy = dy - 1;
			}

			// Cancels any run in progress; lastScrollY restarts at 0 along with the new Scroller
			// run.
			removeCallbacks(this);
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, dy, duration);
			post(this);
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean ret = false;
			// Damping: a 50 px downward drag gives distanceY -50 and offset -30.
			float offset = (float) (distanceY * 0.6);// 滑动阻尼
			boolean atTop = false;

			if (listView.getCount() == 0) {// 没有数据
				atTop = true;
			} else {
				View topView = listView.getChildAt(0);
				atTop = (listView.getFirstVisiblePosition() == 0) && (topView != null)
						&& (topView.getTop() == 0);
			}

			// 下拉刷新
			if (offset < 0 && atTop || getChildAt(0).getTop() > -updateBarHeight) {// 刷新栏顶端未完全隐藏
				moveContent(offset, false);
				ret = true;
			}
			return ret;
		}
	}


}
