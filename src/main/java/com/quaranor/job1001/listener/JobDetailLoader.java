/*
 * Starts a detail request for a job id on a background thread, choosing the remote module and
 * method by job type. It stores the type and callback so that JobDetailHandler can read the reply.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

public class JobDetailLoader {

  private Context context;
  private Handler handler = new JobDetailHandler(this);

  ResultCallback callback = null;

  public JobDetailLoader(Context context) {
    this.context = context;
  }

  /**
   * Set on each call and read by JobDetailHandler when the reply arrives.
   */
  int type = 0;

  public void loadDetail(int jobType, String jobId, ResultCallback uiCallback) {
    this.type = jobType;
    this.callback = uiCallback;

    // For any type other than 0 or 1, no request is started and the callback is never called.
    switch (jobType) {
      case 0:
        // 校园招聘
        AccessTokenTask requestTaskXjh = new AccessTokenTask(handler, 0,
            ApiRequests.buildArrId(jobId), context, "cps_xjh", "getXjhDetail");
        new Thread(requestTaskXjh).start();
        break;
      case 1:
        // 查看工作信息详情
        AccessTokenTask requestTaskZph = new AccessTokenTask(handler, 0,
            ApiRequests.buildArrId(jobId), context, "cps_zph", "getZphDetail");
        new Thread(requestTaskZph).start();
        break;
    }
  }
}
