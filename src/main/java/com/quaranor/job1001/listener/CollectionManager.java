/*
 * Sends add-collection or remove-collection requests on background threads. Both requests use code
 * 0, so CollectionHandler treats both replies the same way: it records the outcome in collected
 * and passes it to the callback.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

/**
 * 收藏类就业信息
 */
public class CollectionManager {

  /**
   * Holds the outcome of the last reply. Only CollectionHandler writes it, and it starts as false.
   */
  boolean collected = false;

  ResultCallback callback;

  private Context context;

  /**
   * A Handler built with no arguments binds to the Looper of the thread that constructs this
   * manager, so that thread must have one, as the UI thread does.
   */
  private Handler handler = new CollectionHandler(this);

  public CollectionManager(Context context, ResultCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  /**
   * 添加收藏
   * 
   * @param cat
   *          就业信息类别
   * @param id
   *          需要收藏的ID
   */
  public void addCollection(String cat, String id) {
    // Code 0 matches the only case in CollectionHandler.
    AccessTokenTask task = new AccessTokenTask(handler, 0, ApiRequests.buildUidQikan(cat, id),
        context, "workstar_collection", "addCollection");
    new Thread(task).start();
  }

  /**
   * 移除收藏
   */
  public void removeCollection(String id) {
    AccessTokenTask task = new AccessTokenTask(handler, 0, ApiRequests.buildId(id), context,
        "workstar_collection", "delCollection");
    new Thread(task).start();
  }

}
