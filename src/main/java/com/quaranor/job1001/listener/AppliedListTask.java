/*
 * Background task that downloads the signed-in user's applied-job list and adds each job id to the
 * shared EGApplication.sCachedItems collection. On success it sets a per-user flag, writes the
 * collected ids to the database and broadcasts get_apply_list_success. loadApplied runs in
 * doInBackground and returns 4 when a list was fetched or 0 when none was. onPostExecute passes
 * that code to onResult. onPreExecute creates the repository, so it exists before loadApplied uses
 * it.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.JobRepository;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.UserState;
import com.quaranor.database.ApplyedJobDao;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppliedListTask extends AsyncTask {

  /**
   * These are the fields requested for each applied job row. Only zwid is read in this task.
   */
  final String[] queryFields = { "cname", "zwid", "companyid", "zwname", "region", "applaytime",
      "pages", "sums" };

  /**
   * labelFields and viewIds are parallel arrays paired by index, so zwname goes with
   * R.id.apply_zwname and applaytime goes with R.id.apply_time.
   */
  final String[] labelFields = { "zwname", "cname", "region", "applaytime" };

  final int[] viewIds = { R.id.apply_zwname, R.id.apply_cname, R.id.apply_region, R.id.apply_time };

  Context context;

  String url;

  UserState user;

  JobRepository helper;

  public AppliedListTask(Context context) {
    this.context = context;
    EGApplication app = (EGApplication) context.getApplicationContext();
    user = app.mNetworkHelper;
    // The user's URL parameters are read once here, so the request reflects the login state at the
    // time the task was built.
    url = "http://www.recruit.example/myNew/main_3g.php?mode=jobs&doaction=myapply_xml&detail=list"
        + user.getUrlParams();
  }

  @Override
  protected Object doInBackground(Object... params) {
    Integer result = loadApplied();
    return result;
  }

  @Override
  protected void onPostExecute(Object result) {
    Integer state = (Integer) result;
    onResult(state);
  }

  protected void onResult(Integer result) {
    // Only codes 4 and 0 are acted on.
    switch (result) {
      case 4:
        // The key is the uid followed by a fixed suffix, so each user has its own flag. For
        // example, uid 42 gives the key 42login_get_applyed.
        PrefUtil.putBoolean(context, "" + user.getUid() + "login_get_applyed", true);
        // 同步数据库数据和缓存数据
        syncApplied();

        Intent i = new Intent("get_apply_list_success");
        context.sendBroadcast(i); // 发送自定义广播

        break;
      case 0:
        PrefUtil.putBoolean(context, "" + user.getUid() + "login_get_applyed", false);
        break;
    }

    super.onPostExecute(result);
  }
 

  @Override
  protected void onPreExecute() {
    helper = new JobRepository(context);
    super.onPreExecute();
  }

  protected Integer loadApplied(String... params) {
    ArrayList list = helper.fetchPage(queryFields, url, 0);
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        HashMap item = (HashMap) list.get(i);
        String zwid = (String) item.get("zwid");
        // Null ids and the literal text null are skipped.
        if (zwid != null && !"null".equals(zwid))
          EGApplication.sCachedItems.add(zwid);
      }

      // An empty list still counts as success and returns 4.
      return 4;
    } else {
      return 0;
    }
  }

  // 把网络缓存的数据 同步到 数据库
  private void syncApplied() {
    ApplyedJobDao dao = new ApplyedJobDao(context);
    // Every id in the shared static collection is inserted under the current uid, including ids
    // added by earlier loads.
    dao.insertAllApplied(EGApplication.sCachedItems, user.getUid());
  }
}
