/*
 * Sends project-detail requests for a person (load, add, update, delete) to the "person_project"
 * service as AccessTokenTask jobs on the shared executor and handler. The replies come back
 * through the four overridden result handlers, which show toasts and pass an outcome to the stored
 * callback. All requests share one callback field, so each new request replaces the receiver of
 * any reply still pending.
 */
package com.quaranor.v1_5.resume.section;

import android.content.Context;

import com.quaranor.cache.JsonUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

import java.util.HashMap;
import org.json.JSONObject;

public class ProjectSection extends SectionRequest {

	/**
	 * Overwritten by every request method, so a reply goes to whichever callback was stored most
	 * recently.
	 */
	private ResultCallback callback = null;

	public ProjectSection(Context context) {
		super (context);
	}

	@Override
	public void load(String id, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildPersonParam (id);
		// The integer tag 0 separates this task from update (1), add (2) and delete (3), which use
		// the same handler.
		executor.execute(new AccessTokenTask (handler, 0, param, 
				context, "person_project", "getPersonProjectDetail"));
	}
	
	@Override
	public void add(HashMap map, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildProjectInfo (map);
		executor.execute(new AccessTokenTask (handler, 2, param, 
				context, "person_project", "addPersonProject"));
	}

	@Override
	public void update(HashMap map, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildProjectInfo (map);
		executor.execute(new AccessTokenTask (handler, 1, param, 
				context, "person_project", "updatePersonProject"));
	}

	@Override
	public void delete(String id, String name, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildProjectIdArray (id, name);
		executor.execute(new AccessTokenTask (handler, 3, param, 
				context, "person_project", "deletePersonProjectDetail"));
	}

	@Override
	protected void onQueryResult(Object obj) {
		
		// Unlike the other handlers, the reply is not parsed here; the raw object goes to the
		// callback with checkResult's verdict.
		boolean ok = checkResult (context, R.string.ac_info_success, 
				R.string.ac_info_failed, R.string.none_item_added, obj);
		if (callback != null) {
			callback.onResult(ok, obj);
		}
	}
	
	@Override
	protected void onInsertResult(Object obj) {
		
		boolean ok = false;
		String id = null;
		
		if (checkResult (context, -1, R.string.insert_failed, 
				-1, obj)) {
			// The reply is parsed only after checkResult accepts it, and success also requires a
			// status of "OK" in any letter case.
			HashMap map = JsonUtil.parseMap(obj.toString());
			if (map != null && "OK".equalsIgnoreCase((String) map.get("status"))) {
				ToastUtil.show(context, R.string.insert_success);
				ok = true;
				// On success the callback receives this insert_id string as its data; on any
				// failure it gets null.
				id = (String) map.get("insert_id");
			} else {
				ToastUtil.show(context, R.string.insert_failed);
			}
		}
		
		if (callback != null) {
			callback.onResult(ok, id);
		}
	}
	
	@Override
	protected void onUpdateResult(Object obj) {
		
		boolean ok = false;
		
		if (checkResult (context, -1, R.string.update_failed, 
				-1, obj)) {
			HashMap map = JsonUtil.parseMap(obj.toString());
			if (map != null && "OK".equalsIgnoreCase((String) map.get("status"))) {
				ToastUtil.show(context, R.string.update_success);
				ok = true;
			} else {
				ToastUtil.show(context, R.string.update_failed);
			}
		}
		
		if (callback != null) {
			// Updates report only the flag; the data argument is always null.
			callback.onResult(ok, null);
		}
	}

	@Override
	protected void onDeleteResult(Object obj) {
		
		boolean ok = false;
		
		if (checkResult (context, -1, R.string.deleting_failed, 
				-1, obj)) {
			HashMap map = JsonUtil.parseMap(obj.toString());
			if (map != null && "OK".equalsIgnoreCase((String) map.get("status"))) {
				ToastUtil.show(context, R.string.deleting_success);
				ok = true;
			} else {
				ToastUtil.show(context, R.string.deleting_failed);
			}
		}
		
		if (callback != null) {
			// As with update, delete passes null data whether it succeeded or not.
			callback.onResult(ok, null);
		}
	}
}
