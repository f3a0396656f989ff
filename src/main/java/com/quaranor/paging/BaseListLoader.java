/*
 * Drives a paged list shown in a PullDownView: each load runs a LoadTask off the UI thread that
 * builds a request through the subclass, tries two cache lookups, falls back to a
 * token-authenticated HTTP post and parses the reply into a status code. Back on the UI thread the
 * code goes to the subclass's onLoadResult before the pull-down view, adapter and page counter are
 * updated. loadState, the counters and their saved copies are shared by setPage, the lifecycle
 * callbacks, cancellation and the task, and a refresh (state 2) is rolled back to the saved
 * counters when cancelled or failed.
 */
package com.quaranor.paging;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.DataCache;
import com.quaranor.cache.DelegatingTaskController;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Credentials;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.HttpHelper;
import com.quaranor.tabs.PagerLifecycle;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

import java.text.SimpleDateFormat;

public abstract class BaseListLoader implements DetailLoader, PagerLifecycle {
	protected PullDownView pullDownView = null;
	protected BaseAdapter adapter = null;
	protected Credentials appParams;
	protected Context context = null;
	protected View loadingView = null;

	private SimpleDateFormat dateFormat;

	protected int totalPages = 0;
	protected int currentPage = 0;
	protected int totalCount = 0;

	private DelegatingTaskController cacheStore;
	/**
	 * Snapshot of the counters taken when a refresh starts, put back by restoreState.
	 */
	protected int savedTotalPages = 0;
	protected int savedPage = 0;
	protected int savedTotalCount = 0;
	private HttpHelper httpClient;
	protected boolean cacheEnabled = true;
	protected int lastResult = -1;
	protected LoadTask loadTask = null;
	// 0 first load, 1 idle, 2 refreshing, 3 loading more
	protected int loadState = 0;

	public BaseListLoader(PullDownView pullDownView, BaseAdapter adapter,
			View loadingView, Context context) {
		// internal data
		this.context = context;
		appParams = ((EGApplication) context.getApplicationContext())
				.dataManager;
		cacheStore = new DelegatingTaskController();
		cacheStore.init(context);

		// view
		this.pullDownView = pullDownView;
		pullDownView.setRefreshListioner(this);
		this.adapter = adapter;
		this.loadingView = loadingView;

		dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		httpClient = new HttpHelper(context);
	}

	public void setPage(int page) {
		currentPage = page;
		// Page 0 restarts as a first load, showing the loading view and stamping the header time.
		if (page == 0) {
			loadState = 0;
			loadingView.setVisibility(View.VISIBLE);
			pullDownView.setmDate(dateFormat.format(System.currentTimeMillis()));
		}
		startLoad(page);
	}

	public void setCacheEnabled(boolean enable) {
		this.cacheEnabled = enable;
	}

	private void startLoad(int page) {
		// A new AsyncTask per load, since one instance can execute only once; only the latest is
		// kept for cancelLoad.
		loadTask = new LoadTask();
		loadTask.execute(page);
	}

	@Override
	public void onShow() {
		cancelLoad();
		startLoad(currentPage);
	}

	@Override
	public void onHide() {
		// A refresh already running is left alone. From state 3 the load-more task is cancelled
		// and control falls into the default branch, which saves the counters, zeroes them and
		// reloads page 0 as a refresh.
		switch (loadState) {
		case 2:
			break;
		case 3:
			cancelLoad();
		default:
			loadState = 2;
			savedPage = currentPage;
			savedTotalPages = totalPages;
			savedTotalCount = totalCount;
			currentPage = 0;
			totalPages = 0;
			totalCount = 0;
			onRefreshStart();
			startLoad(currentPage);
			break;
		}
	}

	@Override
	public void onReset() {
		// A running refresh is cancelled, rolling its counters back, before a load of currentPage
		// starts in state 3; state 3 itself is ignored.
		switch (loadState) {
		case 2:
			cancelLoad();
		default:
			loadState = 3;
			startLoad(currentPage);
			break;
		case 3:
			break;
		}
	}

	public void cancelLoad() {
		// Counters are restored only when a running task was actually cancelled.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING
				&& loadTask.cancel(true)) {
			restoreState(loadState);
		}
	}

	private void restoreState(int prevState) {
		switch (prevState) {
		case 2:
			currentPage = savedPage;
			totalPages = savedTotalPages;
			totalCount = savedTotalCount;
		default:
			break;
		}
	}

	private class LoadTask extends AsyncTask<Integer, Object, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			return loadData(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		protected Integer loadData(Integer... indices) {
			int prevState = loadState;
			Object request = buildRequest();
			com.baidu.mobile.NotificationPayload payload = null;
			if (com.baidu.mobile.NotificationPayload.class.isInstance(request)) {
				payload = (com.baidu.mobile.NotificationPayload) request;
			}
			// buildRequest must return a com.baidu.mobile.NotificationPayload. Anything else, including null, ends
			// in this exception on the worker thread.
			if (payload == null) {
				throw new NullPointerException("request can not be null....");
			}
			String response = null;
			// Order: hashed key through encode, raw key through decode, then the network; only a
			// non-blank network reply is stored. prevState is read once at the start, and for a
			// refresh both lookups return null, so a refresh always reaches the network.
			if (cacheEnabled) {
				String cacheKey = buildCacheKey(payload);
				response = loadCache(DataCache.hashKey(cacheKey), prevState);
				if (response == null) {
					response = readCache(cacheKey, prevState);
					if (response == null) {
						response = fetchFromNetwork(payload);
						if (!StringUtil.isInvalidOrBlank(response)) {
							saveCache(cacheKey, response);
						}
					}
				}
			} else {
				response = fetchFromNetwork(payload);
			}

			Integer result = null;
			if (StringUtil.isInvalidOrBlank(response)) {
				// An empty reply zeroes the totals and yields code 0, which handleResult treats as
				// a failure.
				totalCount  = totalPages = 0;
				result = 0;
			} else {
				result = parseResponse(response);
			}
			return result;
		}

		protected void handleResult(Integer result) {
			// cancelLoad has already restored the counters, so a cancelled task touches nothing.
			if (isCancelled()) {
				return;
			}

			lastResult = result;
			loadingView.setVisibility(View.GONE);

			// Rows the subclass adds for code 4 become visible through the notifyDataSetChanged
			// below.
			onLoadResult(result);
			// 0, 1 and 3 are failures, 4 means data was loaded
			switch (result) {
			case 0:
			case 1:
			case 3:
				// Code 2 and any other value get neither a toast nor a page advance.
				restoreState(loadState);
				ToastUtil.show(context, R.string.net_error_cause1);
				break;
			case 4:
				pullDownView.clearHeaderView();
				// Compared before incrementing: with totalPages 5 and currentPage 0 it is true,
				// then currentPage becomes 1.
				pullDownView.setHasMore(totalPages > currentPage);
				adapter.notifyDataSetChanged();
				
				currentPage++;
				break;
			}

			// Each active state returns to idle (1) with its own pull-down call; state 1 stays as
			// is.
			switch (loadState) {
			case 2:
				pullDownView.refreshFooterState();
				loadState = 1;
				break;
			case 3:
				pullDownView.onLoadFinished(result);
				loadState = 1;
				break;
			case 0:
				pullDownView.finishRefresh();
				loadState = 1;
				break;
			}
			super.onPostExecute(result);
		}

		private void saveCache(String cacheKey, String response) {
			if (cacheStore != null) {
				cacheStore.put(cacheKey, response);
			}
		}

		private String loadCache(String cacheKey, int prevState) {
			String response = null;
			switch (prevState) {
			// A refresh pauses the store instead of reading it, so the lookup yields null.
			case 2:
				if (cacheStore != null) {
					cacheStore.pause();
				}
				break;
			default:
				if (cacheStore != null) {
					response = cacheStore.encode(cacheKey);
				}
				break;
			}
			return response;
		}

		private String buildCacheKey(com.baidu.mobile.NotificationPayload payload) {
			StringBuilder sb = new StringBuilder();
			// The key is payload.op, then payload.func, then payload.params, concatenated with no
			// separator. A null c adds nothing to the key.
			sb.append(payload.op).append(payload.func).append(
					payload.params == null ? "" : payload.params.toString());
			return sb.toString();
		}

		private String readCache(String cacheKey, int prevState) {
			String response = null;
			switch (prevState) {
			case 2:
				break;
			default:
				if (cacheStore != null) {
					response = cacheStore.decode(cacheKey);
				}
				break;
			}
			return response;
		}

		private String fetchFromNetwork(com.baidu.mobile.NotificationPayload payload) {
			String response = null;

			// When needsToken is true, a new token is requested first. The exact reply "access
			// failed" zeroes the totals and is returned as the response.
			if (AccessTokenTask.needsToken(appParams)) {
				response = AccessTokenTask.requestAccessToken(httpClient,
						context);
				if (response.equals("access failed")) {
					totalCount = 0;
					totalPages = 0;
					return response;
				}
				// parse the token
				AccessTokenTask.parseAndStoreToken(response, appParams);
			}

			// The URL comes from the payload's op and func plus the stored username and password;
			// params are posted as JSON.
			TokenUrl tokenUrl = new TokenUrl(payload.op, payload.func,
					appParams.getUsername(), appParams.getPassword());
			response = httpClient.postJson(tokenUrl.buildUrl(), payload.params);
			return response;
		}
	}
}
