/*
 * Starts a background AccessTokenTask for the category list. Its reply, tagged with code 1, goes
 * to a CategoryHandler that fills the categories list and calls the listener.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

import java.util.ArrayList;

public class CategoryLoader {
	/**
	 * Created with the loader, so the handler binds to the Looper of the constructing thread, and
	 * replies are handled on that thread.
	 */
	private Handler handler = new CategoryHandler(this);
	private Context context;
	ResultCallback listener;
	ArrayList categories;
	boolean success = false;

	public CategoryLoader(Context context, ArrayList categories,
			ResultCallback listener) {
		this.context = context;
		this.categories = categories;
		this.listener = listener;
	}

	public void load() {
		new Thread(new AccessTokenTask(handler, 1, ApiRequests
				.buildCategoryType(), context, "zd_category", "getCategoryList"))
				.start();
	}
}
