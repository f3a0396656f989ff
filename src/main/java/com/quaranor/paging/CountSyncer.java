/*
 * Reads per-index counts from JobRepository one index at a time on background AsyncTasks and
 * reports them to IndexCallbacks. start launches a SyncTask for a given index; the task announces
 * that index through onItem, reads the cached list keyed by keys[index] plus the network helper's
 * URL params, publishes the count from the first row through onItemRange, and when done starts a
 * task for the next index until index 4 is reached. keys and fieldNames are read at the same
 * index, so both must cover every index the chain visits.
 */
package com.quaranor.paging;

import android.content.Context;
import android.os.AsyncTask;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.JobRepository;
import com.quaranor.cache.NumberParser;
import com.quaranor.data.UserState;
import com.quaranor.tabs.IndexCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CountSyncer {

	private enum SyncState {
		INIT, REFRESH
	}

	private UserState dataService;
	private IndexCallbacks callback;

	/**
	 * Task currently running in the chain; set to null once the index reaches 4.
	 */
	private SyncTask task = null;
	private final String[] keys;
	@SuppressWarnings("rawtypes")
	private JobRepository cache;
	private SyncState state;
	private final String[] fieldNames;

	public CountSyncer(Context context, IndexCallbacks callback, String[] keys,
			String[] fieldNames) {
		dataService = ((EGApplication) context.getApplicationContext()).mNetworkHelper;
		this.callback = callback;
		this.keys = keys;
		this.cache = new JobRepository(context);
		this.state = SyncState.INIT;
		this.fieldNames = fieldNames;
	}

	public void start(int index) {
		this.task = new SyncTask(index);
		this.task.execute();
	}

	private class SyncTask extends AsyncTask<Void, Integer, Integer> {

		private int index = 0;

		public SyncTask(int index) {
			this.index = index;
		}

		/**
		 * A null cache result publishes 0; an empty list publishes nothing and returns 0. Only the
		 * first row is read, and a non-numeric field falls back to 0.
		 */
		private int queryCount(int index) {
			String key = CountSyncer.this.keys[index];
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> cached = cache.parseList(
					new String[] { CountSyncer.this.fieldNames[index] },
					key + CountSyncer.this.dataService.getUrlParams());

			if (cached == null) {
				publishProgress(0);
				return 0;
			}

			int rc = 0;
			Iterator<HashMap<String, String>> i = cached.iterator();
			if (i.hasNext()) {
				rc = NumberParser.parseIntOrDefault(
						i.next().get(CountSyncer.this.fieldNames[index]), 0);
				publishProgress(rc);
			}

			return rc;

		}

		@Override
		protected Integer doInBackground(Void... params) {
			return queryCount(index);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background read, so the callback sees the index
			// before its count.
			callback.onItem(index);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer ret) {
			// chain the next index until the first four are done
			index++;
			// start(0) runs indexes 0 to 3; a start at 3 or above ends after that single task.
			if (index < 4) {
				CountSyncer.this.task = new SyncTask(index);
				CountSyncer.this.task.execute();
			} else {
				CountSyncer.this.task = null;
			}
			super.onPostExecute(ret);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int count = values[0].intValue();
			// index still holds this task's own value here, since it is only incremented in
			// onPostExecute.
			callback.onItemRange(index, count);
			super.onProgressUpdate(values);
		}
	}
}
