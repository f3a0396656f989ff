/*
 * Base for the resume-section request classes. It owns the executor the requests run on, the
 * Handler that brings replies back, and the destroyed flag that silences them. Subclasses
 * implement load/add/update/delete by queueing tasks with codes 0–3. They also implement the four
 * result methods that SectionHandler calls for those codes. Call shutdown when the owning screen
 * goes away.
 */
package com.quaranor.v1_5.resume.section;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.listener.ResultCallback;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SectionRequest extends ResultChecker {

	/**
	 * A single-thread executor runs one section's requests one after another, in the order they
	 * were submitted.
	 */
	protected ExecutorService executor = null;
	protected Context context;
	/**
	 * Set by shutdown and checked by SectionHandler before it dispatches any reply.
	 */
	boolean destroyed = false;

	/**
	 * Created during construction with no Looper, so replies are delivered on the thread that
	 * built the section, which must have a Looper.
	 */
	protected Handler handler = new SectionHandler (this);
	
	public SectionRequest(Context context) {
		this.context = context;
		executor = Executors.newSingleThreadExecutor();
	}
	
	/**
	 * Queued tasks still run to completion, but their replies are then ignored because destroyed
	 * is already set.
	 */
	public void shutdown() {
		destroyed = true;
		if (executor != null)
			executor.shutdown();
	}
	
	abstract protected void onQueryResult(Object obj);

	abstract public void load(String id, ResultCallback callback);
	
	abstract public void add(HashMap map, ResultCallback callback);

	abstract public void update(HashMap map, ResultCallback callback);

	abstract public void delete(String id, String name, ResultCallback callback);

	abstract protected void onInsertResult(Object obj);

	abstract protected void onUpdateResult(Object obj);

	abstract protected void onDeleteResult(Object obj);
}
