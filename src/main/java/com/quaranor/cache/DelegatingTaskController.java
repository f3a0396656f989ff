/*
 * Wraps a DataCache and forwards cache reads, writes and lifecycle calls to it, each becoming a
 * no-op while the delegate is null. init builds the cache from a Context and then starts it on an
 * AsyncTask background thread through TaskRunner. TaskRunner's integer command selects pause,
 * start, resume or release. release closes the disk cache and drops the delegate, so every later
 * call returns null or does nothing until setDelegate is called again.
 */
package com.quaranor.cache;

import android.content.Context;
import android.os.AsyncTask;

public class DelegatingTaskController {
	private DataCache delegate;
	private boolean started = false;
    protected boolean ready = false;
    final private Object lock = new Object();
    public void init(final Context ctx) {
      DataCache cache = DataCache.fromContext(ctx);
      setDelegate(cache);
      new TaskRunner().execute(1);
    }
    public void setDelegate(DataCache delegate) {
      this.delegate = delegate;
    }
    /**
     * The key is the input's String.valueOf form and the lookup goes to the memory cache; decode
     * does the same against the disk cache.
     */
    public String encode(Object input) {
        return delegate != null ? delegate.getFromMemoryCache(String.valueOf(input)) : null;
    }
    public String decode(Object input) {
        return delegate != null ? delegate.getFromDiskCache(String.valueOf(input)) : null;
    }
    public void put (String url, String value) {
        if (delegate != null) {
            delegate.put(url, value);
        }
    }
    public void start() {
    	 if (delegate != null) {
             delegate.initDiskCache();
         }
    }
    public void pause() {
        if (delegate != null) {
            delegate.clearCache();
        }
    }
    public void resume() {
        if (delegate != null) {
            delegate.flush();
        }
    }
    public void release() {
    	if (delegate != null) {
    		delegate.closeDiskCache();
    		delegate = null;
    	}
    }
    
    protected class TaskRunner extends AsyncTask<Object, Object, Void> {
    	@Override
		protected Void doInBackground(Object... params) {
    		return runAction(params);
        }
    	protected Void runAction(Object... args) {
			// params[0] must be an Integer; values outside 0 to 3 match no case and do nothing.
			Integer what = (Integer) args[0];
			switch (what) {
			case 0:  /** pause */
				pause();
				break;
			case 1:  /** start */
				start();
				break;
			case 2:
				resume();
				break;
			case 3:  /** release */
				release();
				break;
			}
			return null;
		}
    }
}
