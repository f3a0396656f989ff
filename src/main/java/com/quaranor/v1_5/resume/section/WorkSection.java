/*
 * Manages a person's work-experience entries on the "person_work" service. Each public method
 * stores the callback and queues a task on the single-thread executor with code 0 to 3.
 * SectionHandler passes the reply to the matching result method, which toasts through checkResult
 * and reports to the stored callback. An insert reply is read as the new id after its quotes are
 * stripped.
 */
package com.quaranor.v1_5.resume.section;

import android.content.Context;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

import java.util.HashMap;
import org.json.JSONObject;

public class WorkSection extends SectionRequest {

	/**
	 * Shared by all four operations; each call replaces it.
	 */
	private ResultCallback callback;

	public WorkSection(Context context) {
		super (context);
	}

	@Override
	public void load(String id, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildPersonParam (id);
		executor.execute(new AccessTokenTask (handler, 0, param, 
				context, "person_work", "getPersonWorkDetail"));
	}
	
	@Override
	public void add(HashMap map, ResultCallback callback) {
		
		this.callback = callback;
		// Add and update send the same parameter map and differ only in the endpoint and the
		// message code.
		JSONObject param = ApiRequests.buildParamMap (map);
		executor.execute(new AccessTokenTask (handler, 2, param, 
				context, "person_work", "insertPersonWorkDetail"));
	}

	@Override
	public void update(HashMap map, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildParamMap (map);
		executor.execute(new AccessTokenTask (handler, 1, param, 
				context, "person_work", "updatePersonWorkDetail"));
	}

	@Override
	public void delete(String id, String name, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildWorkArray (id, name);
		executor.execute(new AccessTokenTask (handler, 3, param, 
				context, "person_work", "deletePersonWorkDetail"));
	}

	@Override
	protected void onQueryResult(Object obj) {
		
		// A "null" reply means no work entries; it shows the no-item toast but still succeeds.
		boolean ok = checkResult (context, R.string.work_exp_success,
				R.string.work_exp_failed, R.string.none_item_added, obj);
		if (callback != null) {
			callback.onResult(ok, obj);
		}
	}
	
	@Override
	protected void onInsertResult(Object obj) {
		
		boolean ok = checkResult (context, R.string.insert_success,
				R.string.insert_failed, -1, obj);
		if (ok) {
			// Double quotes are removed, so a quoted 23 becomes the id 23.
			String id = obj.toString().replaceAll("\"", "");
			if (callback != null) {
				callback.onResult(ok, id);
			}
		} else if (callback != null) {
			// On failure the callback gets no id, whatever the reply text was.
			callback.onResult(false, null);
		}
	}
	
	@Override
	protected void onUpdateResult(Object obj) {
		
		boolean ok = checkResult (context, R.string.update_success, 
				R.string.update_failed, -1, obj);
	
		if (callback != null) {
			callback.onResult(ok, null);
		}
	}

	@Override
	protected void onDeleteResult(Object obj) {
		
		boolean ok = checkResult (context, R.string.deleting_success, 
				R.string.deleting_failed, -1, obj);
	
		if (callback != null) {
			callback.onResult(ok, null);
		}
	}
}
