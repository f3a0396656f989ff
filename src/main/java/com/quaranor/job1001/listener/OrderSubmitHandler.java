/*
 * Works on the batch state of its OrderSubmitClient. Replies are handled one at a time on the
 * handler's thread, so the countdown needs no locking.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * An OK reply (with the new subscribe_id) adds a row in the subscription list's keys, built from
 * the order that was sent (msg.what is its index) and the reply's fields. The callback runs
 * once, after the last reply, and succeeds when any order was added.
 */
class OrderSubmitHandler extends Handler {
	final OrderSubmitClient owner;

	OrderSubmitHandler(OrderSubmitClient owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		if (!StringUtil.isInvalidOrBlank(msg.obj)) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				// getString throws on a missing status. A failed or unparsable reply adds no row
				// but is still counted below.
				if ("OK".equalsIgnoreCase(json.getString("status"))) {
					// Because msg.what is the index the thread was started with, the reply for
					// order i reads orders.get(i), whatever order the replies arrive in.
					JSONObject order = owner.orders.get(msg.what);
					HashMap<String, Object> row = new HashMap<String, Object>();
					row.put("school_id", order.optString("sId"));
					row.put("school_name", order.optString("sname"));
					row.put("campany_id", order.optString("cId"));
					row.put("campany_name", order.optString("cname"));
					row.put("region_id", order.optString("regionId"));
					row.put("region_str", order.optString("regionStr"));
					row.put("subscribe_type", order.optString("subscribeType"));
					// New rows start with no unread messages.
					row.put("have_new_msg_flag", "0");
					Iterator<?> it = json.keys();
					while (it.hasNext()) {
						String key = (String) it.next();
						if (!"status".equals(key) && !"status_desc".equals(key)) {
							// Reply fields are copied after the order fields, so a reply key that
							// matches one of them, such as school_id, overwrites the value taken
							// from the order.
							row.put(key, json.optString(key, ""));
						}
					}
					owner.added.add(row);
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		// Every reply is counted, failed or not, so the callback still comes once all the threads
		// have answered.
		owner.pending--;
		if (owner.pending == 0 && owner.callback != null) {
			// For example, three orders with two OK replies give true and a list of two rows;
			// three failures give false and an empty list.
			owner.callback.onResult(!owner.added.isEmpty(), owner.added);
		}
	}
}
