/*
 * Starts one thread per order, each carrying its index as the message code. It also keeps the
 * batch state that OrderSubmitHandler updates: the orders sent, the rows added and the count of
 * replies still due.
 */
package com.quaranor.job1001.listener;

import android.content.Context;

import com.quaranor.net.AccessTokenTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds subscriptions built by ApiRequests.buildSubscribeParams. When every reply of a batch is
 * in, the callback gets the added subscriptions as a list of row maps.
 */
public class OrderSubmitClient {
	private Context context;
	private OrderSubmitHandler handler = new OrderSubmitHandler(this);
	ResultCallback callback;
	/**
	 * Counts down as replies arrive; the callback fires when it reaches 0.
	 */
	int pending = 0;
	ArrayList<JSONObject> orders = new ArrayList<JSONObject>();
	ArrayList<HashMap<String, Object>> added = new ArrayList<HashMap<String, Object>>();

	public OrderSubmitClient(Context context) {
		this.context = context;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void submit(JSONObject order) {
		ArrayList<JSONObject> orders = new ArrayList<JSONObject>();
		orders.add(order);
		submitOrders(orders);
	}

	/**
	 * Each reply comes back with its order's index as the message what.
	 */
	public void submitOrders(ArrayList<JSONObject> orders) {
		// This resets the whole batch, and replies read orders and pending from this instance.
		// Start a new batch only after the previous callback.
		this.orders = orders;
		added = new ArrayList<HashMap<String, Object>>();
		// An empty list sets pending to 0 and starts no thread, so the callback never runs.
		pending = orders.size();
		for (int i = 0; i < orders.size(); i++) {
			new Thread(new AccessTokenTask(handler, i, orders.get(i), context,
					"cps_xjh", "addSubscribe")).start();
		}
	}
}
