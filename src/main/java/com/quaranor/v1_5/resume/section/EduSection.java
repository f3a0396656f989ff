/*
 * Manages a person's education entries on the "person_edus" service through dedicated load,
 * insert, update and delete endpoints. Each call stores the callback and queues a task with its
 * message code on the single-thread executor. SectionHandler routes the reply to a result method,
 * which toasts through checkResult and reports to the stored callback. An insert reply is taken to
 * be the new id, possibly wrapped in JSON quotes.
 */
package com.quaranor.v1_5.resume.section;

import android.content.Context;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

import java.util.HashMap;
import org.json.JSONObject;

public class EduSection extends SectionRequest {

	/**
	 * Shared by all operations; a later call replaces the callback for any reply still pending.
	 */
	private ResultCallback callback;

	public EduSection(Context context) {
		super(context);
	}


	@Override
	public void load(String id, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildPersonParam (id);
		executor.execute(new AccessTokenTask (handler, 0, param, 
				context, "person_edus", "getPersonEduDetail"));
	}
	
	@Override
	public void add(HashMap map, ResultCallback callback) {
		
		this.callback = callback;
		// Insert and update send the same parameter map and differ only in the endpoint and the
		// message code.
		JSONObject param = ApiRequests.buildParamMap (map);
		executor.execute(new AccessTokenTask (handler, 2, param, context, 
				"person_edus", "insertPersonEduDetail"));
	}

	@Override
	public void update(HashMap map, ResultCallback callback) {
		
		this.callback = callback;
		JSONObject param = ApiRequests.buildParamMap (map);
		executor.execute(new AccessTokenTask (handler, 1, param, context, 
				"person_edus", "updatePersonEduDetail"));
	}

	@Override
	public void delete(String id, String name, ResultCallback callback) {
		
		this.callback = callback;
		// The delete parameter combines the entry id with the name argument.
		JSONObject param = ApiRequests.buildEdusArray (id, name);
		executor.execute(new AccessTokenTask (handler, 3, param, context, 
				"person_edus", "deletePersonEduDetail"));
	}

	@Override
	protected void onQueryResult(Object obj) {
		
		// A "null" reply shows the no-item toast but returns true, so callers must handle an empty
		// result.
		boolean ok = checkResult (context, R.string.edu_info_success, 
				R.string.edu_info_failed, R.string.none_item_added, obj);
		if (callback != null) {
			callback.onResult(ok, obj);
		}
	}
	
	@Override
	protected void onInsertResult(Object obj) {

		boolean ok = checkResult (context, R.string.insert_success, 
				R.string.insert_failed, -1, obj);
		String id = null;
		if (ok) {
			// Every double quote is stripped, so a reply of "17" in quotes becomes 17 as the id.
			id = obj.toString().replaceAll("\"", "");
		}
		if (callback != null) {
			callback.onResult(ok, id);
		}
	}
	
	@Override
	protected void onUpdateResult(Object obj) {
		
		checkResult (context, R.string.update_success, 
				R.string.update_failed, -1, obj);
		
		if (callback != null) {
			callback.onResult(true, null);
		}
	}

	@Override
	protected void onDeleteResult(Object obj) {
		
		// The callback's flag is exactly what checkResult decided.
		boolean ok = checkResult (context, R.string.deleting_success, 
				R.string.deleting_failed, -1, obj);
		
		if (callback != null) {
			callback.onResult(ok, null);
		}
	}
}
