/*
 * Reads and writes certificate rows in the "person_cer" table through generic object operations
 * instead of per-section endpoints. Loading sends a hand-built SQL query to the server. The query
 * returns one person's certificates, newest year first and then newest month first. Updates are
 * sent as a field map with an id-based where clause. Replies go through SectionHandler to the
 * result methods, which toast through checkResult and report to the most recently stored callback.
 */
package com.quaranor.v1_5.resume.section;

import android.content.Context;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

import java.util.HashMap;
import org.json.JSONObject;

public class CertSection extends SectionRequest {

	/**
	 * Replaced by each public call; the result methods read it on the handler's thread.
	 */
	private ResultCallback callback;

	public CertSection(Context context) {
		super (context);
	}

	@Override
	public void load(String id, ResultCallback callback) {
		
		this.callback = callback;
		// quotes are doubled so the id cannot end the SQL string literal
		String sql = "select a.id,a.uid,a.Years,a.Months,a.CertName,a.Scores" +
				" from person_cer a where uid='" + String.valueOf(id).replace("'", "''") + "' " +
				" order by a.Years desc,a.Months desc";
		// The query is wrapped by buildSqlPage and sent with the generic "getObjectList"
		// operation.
		JSONObject param = ApiRequests.buildSqlPage (sql);
		executor.execute(new AccessTokenTask (handler, 0, param, 
				context, "person_cer", "getObjectList"));
	}
	
	@Override
	public void add(HashMap map, ResultCallback callback) {
		
		this.callback = callback;
		// The field map is passed as-is to buildInsertMap for the generic insert.
		JSONObject param = ApiRequests.buildInsertMap (map);
		executor.execute(new AccessTokenTask (handler, 2, param, 
				context, "person_cer", "insertObject"));
	}

	@Override
	public void update(HashMap map, ResultCallback callback) {
		
		this.callback = callback;
		// quotes are doubled so the id cannot end the SQL string literal
		JSONObject param = ApiRequests.buildUpdateWhere (map,
				"id='" + String.valueOf((String) map.get("id")).replace("'", "''") + "'");
		executor.execute(new AccessTokenTask (handler, 1, param, 
				context, "person_cer", "update"));
	}

	@Override
	public void delete(String id, String name, ResultCallback callback) {
		
		this.callback = callback;
		// Only the id goes into the where parameter for the delete.
		JSONObject param = ApiRequests.buildWhere (id);
		executor.execute(new AccessTokenTask (handler, 3, param, 
				context, "person_cer", "deleteObj"));
	}

	@Override
	protected void onQueryResult(Object obj) {
		
		// A literal "null" reply means the person has no certificates, which still counts as
		// success.
		boolean ok = checkResult (context, R.string.cer_info_success, 
				R.string.cer_info_failed, R.string.none_item_added, obj);
		if (callback != null) {
			callback.onResult(ok, obj);
		}
	}
	
	@Override
	protected void onInsertResult(Object obj) {

		boolean ok = checkResult (context, R.string.insert_success, 
				R.string.insert_failed, -1, obj);
		if (callback != null) {
			// The whole reply text is handed on as the result. If the reply is null, toString here
			// throws after checkResult has already shown the failure toast.
			callback.onResult(ok, obj.toString());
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
		
		// Success means only that the reply was neither null nor one of the two failure strings.
		boolean ok = checkResult (context, R.string.deleting_success, 
				R.string.deleting_failed, -1, obj);
		if (callback != null) {
			callback.onResult(ok, null);
		}
	}
}
