/*
 * Sends the city name to map_company searchTalentMarket on a new thread; NearbyMarketHandler
 * parses the reply for the listener kept here.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

/**
 * Looks up the talent markets of a city; the listener gets them as a JSONArray.
 */
public class NearbyJobsApi {
	private Context context;
	private Handler handler = new NearbyMarketHandler(this);
	ResultCallback listener;

	public NearbyJobsApi(Context context) {
		this.context = context;
	}

	public void requestMarkets(String cityName, ResultCallback listener) {
		// There is one listener per instance, so overlapping requests all report to the most
		// recent one.
		this.listener = listener;
		new Thread(new AccessTokenTask(handler, 0, ApiRequests
				.buildQueryRegion(cityName), context, "map_company",
				"searchTalentMarket")).start();
	}
}
