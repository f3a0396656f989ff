/*
 * AsyncTask that runs one of three repository queries off the UI thread and passes the resulting
 * list to the callback. The query is chosen by the first Integer given to execute. setParams must
 * be called before execute: mode 0 needs companyId and zwId, and modes 1 and 2 need companyId.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.AsyncTask;

import com.quaranor.cache.JobRepository;

import java.util.ArrayList;
import java.util.HashMap;

public class JobListTask extends AsyncTask {

  private int mode = 0;

  private HashMap params;

  private ResultCallback callback;

  private Context context;

  private JobRepository dataHelper;

  public JobListTask(Context context) {
    this.context = context;
    // The repository is created in the constructor, which runs on the caller's thread.
    dataHelper = new JobRepository(context);
  }

  public void setParams(HashMap params) {
    this.params = params;
  }

  public void setCallback(ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  protected Object doInBackground(Object... params) {
    // The varargs array itself is cast, so the caller must pass an Integer array. Its first
    // element chooses the query.
    ArrayList list = runQuery((Integer[]) params);
    return list;
  }

  protected ArrayList runQuery(Integer... params) {
    mode = params[0];
    ArrayList result = queryJobs(params[0].intValue());
    return result;
  }

  @Override
  protected void onPostExecute(Object result) {
    ArrayList list = (ArrayList) result;
    deliverResult(list);
  }

  /**
   * The callback always gets true, even when the list is null.
   */
  protected void deliverResult(ArrayList result) {
    super.onPostExecute(result);
    if (callback != null) {
      // The list is null for an unknown mode or when the repository returns null.
      callback.onResult(true, result);
    }
  }

  private ArrayList queryJobs(int type) {
    ArrayList result = null;
    String id = null;
    switch (type) {
      case 0:
        // 显示招聘信息的详情
        String companyId = ((String) params.get("companyId")).toString();
        String zwId = ((String) params.get("zwId")).toString();
        result = dataHelper.fetchJobDetail(companyId, zwId);
        break;

      case 1:
        // 获取ID
        id = (String) params.get("companyId");
        result = dataHelper.fetchCompanyDetail(id);
        break;
      case 2:
        // 公司招聘列表
        id = (String) params.get("companyId");
        result = dataHelper.fetchJobDetailList(id);
        break;
    }
    return result;
  }
}
